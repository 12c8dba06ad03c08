/*
 * Looks up the system LocationManager on each request, scans the cached fix of every enabled
 * provider and keeps the one with the latest timestamp.
 */
package com.belsavik.talrovo.sdk.platform.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The newest last-known location among the enabled providers; null without any (or without the
 * location permission).
 */
public class AndroidGeolocationService implements PlatformGeolocationService {

    @Nonnull
    private final Context context;

    public AndroidGeolocationService(@Nonnull final Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public Location getLastKnownLocation() {
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager yields null instead of a NullPointerException below.
        if (locationManager == null) {
            return null;
        }
        Location newest = null;
        for (final String provider : locationManager.getProviders(true)) {
            // The try sits inside the loop, so one provider refusing access does not stop the
            // others from being checked.
            try {
                final Location location = locationManager.getLastKnownLocation(provider);
                // getTime is the fix time in UTC milliseconds; the strictly-greater test keeps the
                // earlier provider on a tie, so with two fixes both at 1000 the first one stays.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                // No location permission: this provider has nothing for us.
            }
        }
        return newest;
    }
}
