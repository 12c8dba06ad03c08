package com.belsavik.talrovo.sdk.jobs.brand_data;

import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * The stations known to the SDK, in memory by id.
 */
public class StationsRepository {

    @Nonnull
    private final Map<Integer, StationInternal> stations = new ConcurrentHashMap<>();

    public void putStations(@Nonnull final Collection<StationInternal> newStations) {
        for (final StationInternal station : newStations) {
            stations.put(station.getStation().getId(), station);
        }
    }

    /** From memory; an unknown id gives a result with no station. */
    @Nonnull
    public JobResult<StationInternal> getStationInstantly(@Nonnull final Integer stationId) {
        return new JobResult<>(stations.get(stationId), null);
    }
}
