/*
 * Supplies the Android implementation of each platform service through the factory hooks of
 * PlatformModule2, and each hook receives the service locator. The hooks for info, credential
 * storage, encrypted file and memory storage, random data, UUIDs, zip and plain files only look
 * the service up, so those must already be in the locator when these hooks run. Every other hook
 * constructs a fresh object on each call, most of them around the host Application, which is the
 * only state this class keeps.
 */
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

    @Override
    protected PlatformLog getPlatformLog(final ServiceLocator serviceLocator) {
        // An anonymous class with an empty body compiles only if PlatformLog has no abstract
        // methods, so this logger gets all of its behavior from the interface's defaults.
        return new PlatformLog() { };
    }

    @Override
    protected PlatformHttpClient getPlatformHttpClient(final ServiceLocator serviceLocator) {
        return new AndroidHttpClient();
    }

    @Override
    protected PlatformInfo getPlatformInfo(final ServiceLocator serviceLocator) {
        // This hook fetches rather than builds: get returns what AndroidInfoModule registered
        // under PlatformInfo.class.
        return serviceLocator.get(PlatformInfo.class);
    }

    @Override
    protected PlatformCredentialStorage getPlatformCredentialStorage(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformCredentialStorage.class);
    }

    @Override
    protected PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformEncryptedFileStorage.class);
    }

    /**
     * Each call builds its own cached thread pool, which starts threads as jobs arrive, reuses
     * idle ones and ends those idle for sixty seconds.
     */
    @Override
    protected PlatformJobExecutor getJobExecutor(final ServiceLocator serviceLocator) {
        // Daemon threads, so an idle SDK never keeps the process alive.
        final ExecutorService executorService = Executors.newCachedThreadPool(runnable -> {
            // All pool threads share this name, which marks SDK jobs in thread dumps.
            final Thread thread = new Thread(runnable, "talrovo-sdk-job");
            thread.setDaemon(true);
            return thread;
        });
        // The method reference adapts the pool to PlatformJobExecutor, so that interface needs a
        // single abstract method whose argument execute accepts as a Runnable. Callers never see
        // the ExecutorService itself.
        return executorService::execute;
    }

    @Override
    protected PlatformEventsNotifier getPlatformEventsNotifier(final ServiceLocator serviceLocator) {
        // Application is a Context, so the notifier and the geolocation service below are both
        // bound to the app-wide context rather than to an activity.
        return new AndroidEventsNotifier(application);
    }

    @Override
    protected PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformEncryptedMemoryStorage.class);
    }

    @Override
    protected PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformSecureRandomDataGenerator.class);
    }

    @Override
    protected PlatformUUIDGenerator getPlatformUUIDGenerator(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformUUIDGenerator.class);
    }

    @Override
    protected PlatformZipUtils getPlatformZipUtils(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformZipUtils.class);
    }

    @Override
    protected PlatformPlainFileStorage getPlatformPlainFileStorage(final ServiceLocator serviceLocator) {
        return serviceLocator.get(PlatformPlainFileStorage.class);
    }

    @Override
    protected PlatformGeolocationService getPlatformGeolocationService(final ServiceLocator serviceLocator) {
        // Only the Application is stored at construction; the location lookup happens later, when
        // getLastKnownLocation is called.
        return new AndroidGeolocationService(application);
    }

    @Override
    protected PlatformLogForwarder getPlatformLogForwarder(final ServiceLocator serviceLocator) {
        // Built with no arguments, so it depends on nothing in the locator or the Application.
        return new OtelLogForwarder();
    }

    @Override
    protected PlatformLogStorage getPlatformErrorLogStorage(final ServiceLocator serviceLocator) {
        // Each of the six log storages gets its own key constant inherited from PlatformModule2,
        // with error and info logs split across three variants each.
        return new AndroidLogStorage(application, KEY_PLATFORM_ERROR_LOG_STORAGE);
    }

    @Override
    protected PlatformLogStorage getKibanaPlatformErrorLogStorage(final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE);
    }

    @Override
    protected PlatformLogStorage getGrafanaPlatformErrorLogStorage(final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE);
    }

    @Override
    protected PlatformLogStorage getPlatformInfoLogStorage(final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_PLATFORM_INFO_LOG_STORAGE);
    }

    @Override
    protected PlatformLogStorage getKibanaPlatformInfoLogStorage(final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE);
    }

    @Override
    protected PlatformLogStorage getGrafanaPlatformInfoLogStorage(final ServiceLocator serviceLocator) {
        return new AndroidLogStorage(application, KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);
    }

    @Override
    protected PlatformNetworkTypeDetector getPlatformNetworkTypeDetector(final ServiceLocator serviceLocator) {
        // As with the logger, the empty anonymous body means every method of
        // PlatformNetworkTypeDetector runs its interface default.
        return new PlatformNetworkTypeDetector() { };
    }
}
