package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import javax.annotation.Nonnull;

/**
 * A station as the SDK keeps it; the public Station is what apps see.
 */
public class StationInternal {

    @Nonnull
    private final Station station;

    public StationInternal(@Nonnull final Station station) {
        this.station = station;
    }

    @Nonnull
    public Station getStation() {
        return station;
    }
}
