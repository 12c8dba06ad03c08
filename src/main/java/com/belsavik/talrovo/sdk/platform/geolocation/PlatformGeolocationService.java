package com.belsavik.talrovo.sdk.platform.geolocation;

import android.location.Location;

import javax.annotation.Nullable;

public interface PlatformGeolocationService {

    /**
     * The most recent location the device holds, whatever its age, or null.
     */
    @Nullable
    Location getLastKnownLocation();
}
