/*
 * Reads the OS release, device model and app version once, when the module populates the locator.
 * It then registers an anonymous PlatformInfo that returns those captured strings, so later
 * lookups never re-read them.
 */
package com.belsavik.talrovo.sdk.platform.info;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the device and app facts (PlatformInfo).
 */
public class AndroidInfoModule implements Module {

    @Nonnull
    private final Application application;

    public AndroidInfoModule(@Nonnull final Application application) {
        this.application = application;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // String.valueOf turns a null field into the text "null", so the getters can keep their
        // nonnull promise.
        final String osVersion = String.valueOf(Build.VERSION.RELEASE);
        final String deviceModel = String.valueOf(Build.MODEL);
        final String appVersion = getAppVersion();
        // This is registered under PlatformInfo.class, the key that AndroidPlatformModule2 later
        // looks up.
        serviceLocator.addService(new PlatformInfo() {
            @Nonnull
            @Override
            public String getOsVersion() {
                return osVersion;
            }

            @Nonnull
            @Override
            public String getDeviceModel() {
                return deviceModel;
            }

            @Nonnull
            @Override
            public String getAppVersion() {
                return appVersion;
            }
        }, PlatformInfo.class);
    }

    @Nonnull
    private String getAppVersion() {
        try {
            final String versionName = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
            // A null versionName, or a package the manager cannot find, becomes an empty string;
            // flag 0 asks for no extra package details.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
