package com.belsavik.talrovo.sdk.platform.storage;

import android.app.Application;

import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the storages AndroidPlatformModule2 hands out. The file storages and zip utilities
 * have no members any job uses, so they are plain markers.
 */
public class AndroidStorageModule implements Module {

    @Nonnull
    private final Application application;

    public AndroidStorageModule(@Nonnull final Application application) {
        this.application = application;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new AndroidCredentialStorage(application), PlatformCredentialStorage.class);
        serviceLocator.addService(new PlatformEncryptedFileStorage() { }, PlatformEncryptedFileStorage.class);
        serviceLocator.addService(new PlatformPlainFileStorage() { }, PlatformPlainFileStorage.class);
        serviceLocator.addService(new PlatformZipUtils() { }, PlatformZipUtils.class);
    }
}
