/*
 * Registers the host Application in the service locator under two types, so a lookup by
 * Application.class or by Context.class returns the same instance.
 */
package com.belsavik.talrovo.sdk.platform;

import android.app.Application;
import android.content.Context;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the host's Application, as itself and as the Context the Android services use.
 */
public class AndroidPlatformModule1 implements Module {

    @Nonnull
    private final Application application;

    public AndroidPlatformModule1(@Nonnull final Application application) {
        this.application = application;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(application, Application.class);
        // Application extends Context, so the one object serves both registrations without an
        // adapter.
        serviceLocator.addService(application, Context.class);
    }
}
