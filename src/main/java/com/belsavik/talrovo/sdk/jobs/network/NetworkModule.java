/*
 * Registers the SDK's shared networking, credential and logging services in the service locator.
 * It first fetches platform services that must already be registered: HTTP client, credential
 * storage, platform info, encrypted memory storage and error log storage. It then builds and adds
 * its own instances. One converter and one token repository are created and handed to every
 * service here that needs them, so those services share state. For example, the bad-token job, the
 * reset use case and the validity check all work on the same repository.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.platform.PlatformModule2;
import com.belsavik.talrovo.sdk.platform.info.PlatformInfo;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;
import com.belsavik.talrovo.sdk.platform.storage.PlatformCredentialStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.storage.PlatformLogStorage;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * The shared services the broker, edge and account modules fetch: transport, JSON, device
 * credentials and session token, reset, error log.
 */
public class NetworkModule implements Module {

    public NetworkModule(@Nonnull final SdkConfiguration sdkConfiguration) {
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // The same converter instance is registered and is also passed to both HTTP job factories.
        final ExceptionToErrorConverter exceptionToErrorConverter = new ExceptionToErrorConverter();
        final PlatformHttpClient httpClient = serviceLocator.get(PlatformHttpClient.class);
        final PlatformCredentialStorage credentialStorage = serviceLocator.get(PlatformCredentialStorage.class);
        final PlatformInfo platformInfo = serviceLocator.get(PlatformInfo.class);
        // The repository stores tokens through the platform credential storage, the same storage
        // that device-account and app-id jobs use below.
        final AuthenticationTokenRepository tokenRepository = new AuthenticationTokenRepository(credentialStorage);

        serviceLocator.addService(new Base64.Encoder());
        serviceLocator.addService(new JsonConverter());
        serviceLocator.addService(exceptionToErrorConverter);
        serviceLocator.addService(new LuhnAlgorithm());
        serviceLocator.addService(new CommonHeadersProvider(platformInfo));
        // PlainHttpJob.Factory is a subclass of PlainHttpJob2.Factory. BrokerHttpJob takes the
        // former and EncryptMeHttpJob the latter, so two factory instances are registered, both
        // over the same client and converter.
        serviceLocator.addService(new PlainHttpJob.Factory(httpClient, exceptionToErrorConverter));
        serviceLocator.addService(new PlainHttpJob2.Factory(httpClient, exceptionToErrorConverter));
        serviceLocator.addService(tokenRepository);
        serviceLocator.addService(new ProcessBadAuthenticationTokenJob(tokenRepository));
        serviceLocator.addService(new ResetDeviceDataUseCase(credentialStorage,
                serviceLocator.get(PlatformEncryptedMemoryStorage.class), tokenRepository));
        // The log storage is requested by class plus the platform module's error-log key, so the
        // logger writes to that particular storage.
        serviceLocator.addService(new ErrorLogger(serviceLocator.get(PlatformLogStorage.class,
                PlatformModule2.KEY_PLATFORM_ERROR_LOG_STORAGE)));
        serviceLocator.addService(new GetLocalEnvironmentInfoUseCase(platformInfo));
        serviceLocator.addService(new GetDeviceAccountJob(credentialStorage));
        serviceLocator.addService(new CheckAuthenticationTokenValidityJob(tokenRepository));
        serviceLocator.addService(new SaveAppIdAndPasswordJob.Factory(credentialStorage));
        // ApiEntitlements is handed the locator itself and is added after every other service in
        // this method.
        serviceLocator.addService(new ApiEntitlements(serviceLocator));
    }
}
