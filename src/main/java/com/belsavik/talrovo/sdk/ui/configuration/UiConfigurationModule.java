package com.belsavik.talrovo.sdk.ui.configuration;

import android.app.Application;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.ui.base.ScreenCapturePreventer;

import javax.annotation.Nonnull;

/** Registers the UI services the SDK's screens fetch by class; the application is not needed yet. */
public class UiConfigurationModule implements Module {

    public UiConfigurationModule(@Nonnull final Application application) {
    }

    @Override
    public void populateDependencies(@Nonnull final ServiceLocator serviceLocator) {
        serviceLocator.addService(new ScreenCapturePreventer());
    }
}
