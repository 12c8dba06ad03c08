package com.belsavik.talrovo.sdk.platform;

import android.app.Application;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.events.AndroidEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.AndroidGeolocationService;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.log.PlatformLog;
import com.belsavik.talrovo.sdk.platform.network.AndroidHttpClient;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.otel_log_forwarder.OtelLogForwarder;
import com.belsavik.talrovo.sdk.platform.otel_log_forwarder.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.AndroidLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;

/**
 * The Android platform services. Info, storages and crypto services come from the preliminary
 * modules (AndroidInfoModule, AndroidStorageModule, AndroidCryptoModule); the rest are built here.
 */
public class AndroidPlatformModule2 extends PlatformModule2 {

    @Nonnull
    private final Application application;

    public AndroidPlatformModule2(@Nonnull final SdkConfiguration sdkConfiguration,
                                  @Nonnull final Application application) {
        this.application = application;
    }

    @Nonnull
    @Override
    protected PlatformLog getPlatformLog(@Nonnull final ServiceLocator serviceLocator) {
        return new PlatformLog() { };
    }

    @Nonnull
    @Override
    protected PlatformHttpClient getPlatformHttpClient(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidHttpClient();
    }

    @Nonnull
    @Override
    protected PlatformInfo getPlatformInfo(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformInfo.class);
    }

    @Nonnull
    @Override
    protected PlatformCredentialStorage getPlatformCredentialStorage(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformCredentialStorage.class);
    }

    @Nonnull
    @Override
    protected PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformEncryptedFileStorage.class);
    }

    @Nonnull
    @Override
    protected PlatformJobExecutor getJobExecutor(@Nonnull final ServiceLocator serviceLocator) {
        // Daemon threads, so an idle SDK never keeps the process alive.
        final ExecutorService executorService = Executors.newCachedThreadPool(runnable -> {
            final Thread thread = new Thread(runnable, "talrovo-sdk-job");
            thread.setDaemon(true);
            return thread;
        });
        return executorService::execute;
    }

    @Nonnull
    @Override
    protected PlatformEventsNotifier getPlatformEventsNotifier(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidEventsNotifier(application);
    }

    @Nonnull
    @Override
    protected PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformEncryptedMemoryStorage.class);
    }

    @Nonnull
    @Override
    protected PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformSecureRandomDataGenerator.class);
    }

    @Nonnull
    @Override
    protected PlatformUUIDGenerator getPlatformUUIDGenerator(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformUUIDGenerator.class);
    }

    @Nonnull
    @Override
    protected PlatformZipUtils getPlatformZipUtils(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformZipUtils.class);
    }

    @Nonnull
    @Override
    protected PlatformPlainFileStorage getPlatformPlainFileStorage(@Nonnull final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformPlainFileStorage.class);
    }

    @Nonnull
    @Override
    protected PlatformGeolocationService getPlatformGeolocationService(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidGeolocationService(application);
    }

    @Nonnull
    @Override
    protected PlatformLogForwarder getPlatformLogForwarder(@Nonnull final ServiceLocator serviceLocator) {
        return new OtelLogForwarder();
    }

    @Nonnull
    @Override
    protected PlatformLogStorage getPlatformErrorLogStorage(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_PLATFORM_ERROR_LOG_STORAGE);
    }

    @Nonnull
    @Override
    protected PlatformLogStorage getKibanaPlatformErrorLogStorage(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE);
    }

    @Nonnull
    @Override
    protected PlatformLogStorage getGrafanaPlatformErrorLogStorage(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE);
    }

    @Nonnull
    @Override
    protected PlatformLogStorage getPlatformInfoLogStorage(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_PLATFORM_INFO_LOG_STORAGE);
    }

    @Nonnull
    @Override
    protected PlatformLogStorage getKibanaPlatformInfoLogStorage(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE);
    }

    @Nonnull
    @Override
    protected PlatformLogStorage getGrafanaPlatformInfoLogStorage(@Nonnull final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);
    }

    @Nonnull
    @Override
    protected PlatformNetworkTypeDetector getPlatformNetworkTypeDetector(@Nonnull final ServiceLocator serviceLocator) {
        return new PlatformNetworkTypeDetector() { };
    }
}
