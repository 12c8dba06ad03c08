/*
 * Defines an abstract module that asks a subclass for each platform service and adds them all to a
 * ServiceLocator. populateDependencies first calls the factory methods for the general services,
 * then registers those, then creates and registers six log storages, the log forwarder and finally
 * the network type detector. Each service is added twice: once with its interface class passed
 * explicitly, and once through the overload that takes only the instance. The six log storages
 * share the PlatformLogStorage type and are told apart only by the string keys declared at the
 * top.
 */
package com.belsavik.talrovo.sdk.platform;

import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.platform.log.PlatformLog;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.network.PlatformNetworkTypeDetector;
import com.belsavik.talrovo.sdk.platform.otel_log_forwarder.PlatformLogForwarder;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Subclasses supply the concrete services. This class fixes which services exist, which keys they
 * use, and the order in which they are created and registered.
 */
public abstract class PlatformModule2 implements com.belsavik.talrovo.sdk.service_locator.Module {

  /**
   * Keys for the six PlatformLogStorage instances. All six are registered under the same type, so
   * the key is the only thing that separates them. Each key must stay unique and unchanged for any
   * lookup that uses it.
   */
  public static final String KEY_PLATFORM_ERROR_LOG_STORAGE = "platformErrorLogStorage";

  public static final String KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE = "kibanaPlatformErrorLogStorage";
  public static final String KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE = "grafanaPlatformErrorLogStorage";
  public static final String KEY_PLATFORM_INFO_LOG_STORAGE = "platformInfoLogStorage";
  public static final String KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE = "kibanaPlatformInfoLogStorage";
  public static final String KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE = "grafanaPlatformInfoLogStorage";


  /**
   * Runs in phases: create the general services, register them, then create and register each log
   * storage and the forwarder one at a time. So a first-group factory is called before anything
   * from this method is in the locator. The log storage and forwarder factories run after the
   * general services, except the network type detector, have been added.
   */
  @Override
  public void populateDependencies(@Nonnull ServiceLocator serviceLocator) {
    // Fetch the platform services from the module subclass and register them as services
    final PlatformLog platformLog = getPlatformLog(serviceLocator);
    final PlatformHttpClient platformHttpClient = getPlatformHttpClient(serviceLocator);
    final PlatformInfo platformInfo = getPlatformInfo(serviceLocator);
    final PlatformCredentialStorage platformCredentialStorage = getPlatformCredentialStorage(serviceLocator);
    final PlatformEncryptedFileStorage platformFileStorage = getPlatformEncryptedFileStorage(serviceLocator);
    final PlatformJobExecutor platformJobExecutor = getJobExecutor(serviceLocator);
    final PlatformEventsNotifier platformEventsNotifier = getPlatformEventsNotifier(serviceLocator);
    final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage =
      getPlatformEncryptedMemoryStorage(serviceLocator);
    final PlatformSecureRandomDataGenerator platformSecureRandomDataGenerator =
      getPlatformSecureRandomDataGenerator(serviceLocator);
    final PlatformUUIDGenerator platformUUIDGenerator = getPlatformUUIDGenerator(serviceLocator);
    final PlatformZipUtils platformZipUtils = getPlatformZipUtils(serviceLocator);
    final PlatformPlainFileStorage platformPlainFileStorage = getPlatformPlainFileStorage(serviceLocator);
    final PlatformGeolocationService platformGeolocationService = getPlatformGeolocationService(serviceLocator);
    // The detector is created with the general services but registered only at the very end. That
    // is after the log forwarder, so the log storage and forwarder factories run before it is in
    // the locator.
    final PlatformNetworkTypeDetector platformNetworkTypeDetector = getPlatformNetworkTypeDetector(serviceLocator);

    // Every service goes in through both forms: with its interface class given explicitly, and
    // through the single-argument overload. Dropping either call changes what lookups made in that
    // form can find.
    serviceLocator.addService(platformLog, PlatformLog.class);
    serviceLocator.addService(platformLog);
    serviceLocator.addService(platformHttpClient, PlatformHttpClient.class);
    serviceLocator.addService(platformHttpClient);
    serviceLocator.addService(platformInfo, PlatformInfo.class);
    serviceLocator.addService(platformInfo);
    serviceLocator.addService(platformCredentialStorage, PlatformCredentialStorage.class);
    serviceLocator.addService(platformCredentialStorage);
    serviceLocator.addService(platformFileStorage, PlatformEncryptedFileStorage.class);
    serviceLocator.addService(platformFileStorage);
    serviceLocator.addService(platformJobExecutor, PlatformJobExecutor.class);
    serviceLocator.addService(platformJobExecutor);
    serviceLocator.addService(platformEventsNotifier, PlatformEventsNotifier.class);
    serviceLocator.addService(platformEventsNotifier);
    serviceLocator.addService(platformEncryptedMemoryStorage, PlatformEncryptedMemoryStorage.class);
    serviceLocator.addService(platformEncryptedMemoryStorage);
    serviceLocator.addService(platformSecureRandomDataGenerator, PlatformSecureRandomDataGenerator.class);
    serviceLocator.addService(platformSecureRandomDataGenerator);
    serviceLocator.addService(platformUUIDGenerator, PlatformUUIDGenerator.class);
    serviceLocator.addService(platformUUIDGenerator);
    serviceLocator.addService(platformZipUtils, PlatformZipUtils.class);
    serviceLocator.addService(platformZipUtils);
    serviceLocator.addService(platformPlainFileStorage, PlatformPlainFileStorage.class);
    serviceLocator.addService(platformPlainFileStorage);
    serviceLocator.addService(platformGeolocationService, PlatformGeolocationService.class);
    serviceLocator.addService(platformGeolocationService);

    // Log storages are registered both by type and under their own key
    final PlatformLogStorage appDataPlatformLogStorage = getPlatformErrorLogStorage(serviceLocator);
    // Both calls use KEY_PLATFORM_ERROR_LOG_STORAGE. Each storage below must likewise pass its own
    // key to both calls, or its two registrations would sit under different names.
    serviceLocator.addService(appDataPlatformLogStorage, PlatformLogStorage.class, KEY_PLATFORM_ERROR_LOG_STORAGE);
    serviceLocator.addService(appDataPlatformLogStorage, KEY_PLATFORM_ERROR_LOG_STORAGE);

    // Each storage is created only after the previous one has been added, so a later factory runs
    // with the earlier storages already in the locator.
    final PlatformLogStorage appDataPlatformKibanaLogStorage = getKibanaPlatformErrorLogStorage(serviceLocator);
    serviceLocator.addService(appDataPlatformKibanaLogStorage, PlatformLogStorage.class, KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE);
    serviceLocator.addService(appDataPlatformKibanaLogStorage, KEY_KIBANA_PLATFORM_ERROR_LOG_STORAGE);

    final PlatformLogStorage appDataPlatformGrafanaLogStorage = getGrafanaPlatformErrorLogStorage(serviceLocator);
    serviceLocator.addService(appDataPlatformGrafanaLogStorage, PlatformLogStorage.class, KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE);
    serviceLocator.addService(appDataPlatformGrafanaLogStorage, KEY_GRAFANA_PLATFORM_ERROR_LOG_STORAGE);

    final PlatformLogStorage appDataPlatformInfoLogStorage = getPlatformInfoLogStorage(serviceLocator);
    serviceLocator.addService(appDataPlatformInfoLogStorage, PlatformLogStorage.class, KEY_PLATFORM_INFO_LOG_STORAGE);
    serviceLocator.addService(appDataPlatformInfoLogStorage, KEY_PLATFORM_INFO_LOG_STORAGE);

    final PlatformLogStorage appDataPlatformKibanaInfoLogStorage = getKibanaPlatformInfoLogStorage(serviceLocator);
    serviceLocator.addService(appDataPlatformKibanaInfoLogStorage, PlatformLogStorage.class, KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE);
    serviceLocator.addService(appDataPlatformKibanaInfoLogStorage, KEY_KIBANA_PLATFORM_INFO_LOG_STORAGE);

    final PlatformLogStorage appDataPlatformGrafanaInfoLogStorage = getGrafanaPlatformInfoLogStorage(serviceLocator);
    serviceLocator.addService(appDataPlatformGrafanaInfoLogStorage, PlatformLogStorage.class, KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);
    serviceLocator.addService(appDataPlatformGrafanaInfoLogStorage, KEY_GRAFANA_PLATFORM_INFO_LOG_STORAGE);

    // The forwarder factory is the last factory called in this method. It runs after all six log
    // storages and the general services other than the network type detector have been added.
    final PlatformLogForwarder platformLogForwarder = getPlatformLogForwarder(serviceLocator);
    serviceLocator.addService(platformLogForwarder, PlatformLogForwarder.class);
    serviceLocator.addService(platformLogForwarder);

    // Registered last although it was created in the first phase. Moving this block earlier
    // changes which services are already present when the log storage and forwarder factories run.
    serviceLocator.addService(platformNetworkTypeDetector, PlatformNetworkTypeDetector.class);
    serviceLocator.addService(platformNetworkTypeDetector);
  }

  /**
   * Each factory is called exactly once per populateDependencies call and must not return null.
   * The locator passed in is the same one its result is then added to.
   */
  @Nonnull
  protected abstract PlatformLog getPlatformLog(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformHttpClient getPlatformHttpClient(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformInfo getPlatformInfo(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformCredentialStorage getPlatformCredentialStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformEncryptedFileStorage getPlatformEncryptedFileStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformJobExecutor getJobExecutor(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformEventsNotifier getPlatformEventsNotifier(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformEncryptedMemoryStorage getPlatformEncryptedMemoryStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformSecureRandomDataGenerator getPlatformSecureRandomDataGenerator(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformUUIDGenerator getPlatformUUIDGenerator(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformZipUtils getPlatformZipUtils(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformPlainFileStorage getPlatformPlainFileStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformGeolocationService getPlatformGeolocationService(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformLogForwarder getPlatformLogForwarder(@Nonnull ServiceLocator serviceLocator);

  /**
   * The six log storage factories are called in the order their keys are declared. Each result is
   * registered under the matching key before the next factory is called.
   */
  @Nonnull
  protected abstract PlatformLogStorage getPlatformErrorLogStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformLogStorage getKibanaPlatformErrorLogStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformLogStorage getGrafanaPlatformErrorLogStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformLogStorage getPlatformInfoLogStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformLogStorage getKibanaPlatformInfoLogStorage(@Nonnull ServiceLocator serviceLocator);

  @Nonnull
  protected abstract PlatformLogStorage getGrafanaPlatformInfoLogStorage(@Nonnull ServiceLocator serviceLocator);

  /**
   * Called during the first phase, before any service from this module has been registered.
   */
  @Nonnull
  protected abstract PlatformNetworkTypeDetector getPlatformNetworkTypeDetector(@Nonnull ServiceLocator serviceLocator);
}
