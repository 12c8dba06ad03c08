/*
 * Wires the broker networking stack into the service locator from an SdkConfiguration that
 * supplies the hostname, brand id, reporting channel, network key and encryption flag.
 * populateDependencies builds shared pieces once (the error mapper, the request-header job, the
 * encryption manager factory and BrokerHttpJob) and hands the same instances to the typed, string
 * and encrypted HTTP jobs it registers. The device authentication chain is assembled bottom-up
 * through private helpers. Install and login clients built on the typed job factory feed a
 * DeviceAuthenticationJob, which is wrapped in an AuthenticateDeviceJob and then in an executor
 * that both the interceptor and the string job use. Every service read from the locator must have
 * been registered earlier.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.ProcessBadAuthenticationTokenJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJob;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.DeviceAuthenticationJob;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.common.reset.ResetDeviceDataUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class BrokerNetworkJobsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public BrokerNetworkJobsModule(
            @Nonnull final SdkConfiguration sdkConfiguration
    ) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {

        // The password generator is used only by the device authentication job built further down
        // and is not registered.
        final PasswordGenerator passwordGenerator = new PasswordGenerator(
                serviceLocator.get(Base64.Encoder.class),
                serviceLocator.get(PlatformSecureRandomDataGenerator.class));
        // One mapper instance is shared by the response consumer, the typed job factory and
        // TypedBrokerHttpJob2, so all three map broker errors the same way.
        final BrokerErrorMapper brokerErrorMapper = new BrokerErrorMapper();
        final BrokerResponseConsumer brokerResponseConsumer = new BrokerResponseConsumer(
                serviceLocator.get(ProcessBadAuthenticationTokenJob.class),
                serviceLocator.get(ResetDeviceDataUseCase.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                brokerErrorMapper,
                serviceLocator.get(ErrorLogger.class));
        // This job is not registered; it is passed only to the typed job factory and the string
        // job, which both receive this same instance.
        final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob = new GetBrokerRequestHeaderJob(
                serviceLocator.get(AuthenticationTokenRepository.class),
                serviceLocator.get(GetLocalEnvironmentInfoUseCase.class),
                sdkConfiguration.getReportingChannel());
        // The factory is built once and shared by BrokerHttpJob and EncryptMeHttpJob, so both use
        // the same decoded network key.
        final SDKEncryptionManager.Factory encryptionManagerFactory = getEncryptionManagerFactory(
                serviceLocator);
        final BrokerHttpJob brokerHttpJob = new BrokerHttpJob(
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId(),
                serviceLocator.get(CommonHeadersProvider.class),
                encryptionManagerFactory,
                serviceLocator.get(PlainHttpJob.Factory.class),
                serviceLocator.get(JsonConverter.class),
                brokerResponseConsumer,
                serviceLocator.get(ExceptionToErrorConverter.class),
                sdkConfiguration.isEncryptionEnabled());

        serviceLocator.addService(brokerHttpJob);

        // The factory must exist before the device install and login clients below, which are
        // built on it.
        final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory = new TypedBrokerHttpJob.Factory(
                serviceLocator.get(JsonConverter.class), getBrokerRequestHeaderJob, brokerHttpJob, brokerErrorMapper);

        serviceLocator.addService(typedBrokerHttpJobFactory);


        serviceLocator.addService(new EncryptMeHttpJob(
                        serviceLocator.get(PlainHttpJob2.Factory.class),
                        encryptionManagerFactory,
                        serviceLocator.get(ExceptionToErrorConverter.class)));

        // The executor is needed by both the interceptor and the string job, so it is created
        // before either of them.
        final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor = getAuthenticateDeviceJobExecutor(
                serviceLocator,
                getAuthenticateDeviceJob(
                        serviceLocator,
                        new DeviceInstallClient(typedBrokerHttpJobFactory),
                        new DeviceLoginClient(typedBrokerHttpJobFactory),
                        passwordGenerator));

        serviceLocator.addService(authenticateDeviceJobExecutor);

        final BrokerHttpJobInterceptor brokerHttpJobInterceptor = new BrokerHttpJobInterceptor(
                authenticateDeviceJobExecutor);

        serviceLocator.addService(brokerHttpJobInterceptor);

        // Combines the shared header job and BrokerHttpJob with the authentication executor.
        // TypedBrokerHttpJob2 and the BrokerHttpUseCase factory both build on this one instance,
        // which is not registered itself.
        final StringBrokerHttpJob stringBrokerHttpJob = new StringBrokerHttpJob(getBrokerRequestHeaderJob,
                serviceLocator.get(JsonConverter.class),
                brokerHttpJob,
                authenticateDeviceJobExecutor);
        serviceLocator.addService(
                new TypedBrokerHttpJob2(
                        serviceLocator.get(JsonConverter.class),
                        brokerErrorMapper,
                        stringBrokerHttpJob));

        // Entitlements come from the locator, so ApiEntitlements must be registered before this
        // module populates.
        serviceLocator.addService(new BrokerHttpUseCase.Factory(
                serviceLocator.get(ApiEntitlements.class),
                stringBrokerHttpJob));
    }

    /**
     * The network key from the configuration is Base64-decoded once per population, and the result
     * is combined with the locator's secure random generator.
     */
    private SDKEncryptionManager.Factory getEncryptionManagerFactory(
            final ServiceLocator serviceLocator) {

        return new SDKEncryptionManager.Factory(
                new Base64.Decoder().decode(sdkConfiguration.getNetworkKey()),
                serviceLocator.get(PlatformSecureRandomDataGenerator.class));
    }

    private AuthenticateDeviceJobExecutor getAuthenticateDeviceJobExecutor(
            final ServiceLocator serviceLocator,
            final AuthenticateDeviceJob authenticateDeviceJob) {
        return new AuthenticateDeviceJobExecutor(
                serviceLocator.get(PlatformJobExecutor.class),
                new OnSingleJobExecutedListener.Factory(),
                authenticateDeviceJob
        );
    }

    /**
     * Called only from getAuthenticateDeviceJob. The install and login clients and the password
     * generator arrive from populateDependencies, and the rest comes from the locator.
     */
    private DeviceAuthenticationJob getDeviceAuthenticationJob(
            final ServiceLocator serviceLocator,
            final DeviceInstallClient deviceInstallClient,
            final DeviceLoginClient deviceLoginClient,
            final GetDeviceAccountJob getDeviceAccountJob,
            final PasswordGenerator passwordGenerator) {
        return new DeviceAuthenticationJob(
                deviceInstallClient,
                deviceLoginClient,
                getDeviceAccountJob,
                serviceLocator.get(SaveAppIdAndPasswordJob.Factory.class),
                serviceLocator.get(AuthenticationTokenRepository.class),
                passwordGenerator,
                serviceLocator.get(PlatformEventsNotifier.class));
    }

    /**
     * Wraps the device authentication job together with the token-validity check job;
     * populateDependencies passes the result on to getAuthenticateDeviceJobExecutor.
     */
    private AuthenticateDeviceJob getAuthenticateDeviceJob(
            final ServiceLocator serviceLocator,
            @Nonnull final DeviceInstallClient deviceInstallClient,
            @Nonnull final DeviceLoginClient deviceLoginClient,
            final PasswordGenerator passwordGenerator
    ) {

        final DeviceAuthenticationJob deviceAuthenticationJob = getDeviceAuthenticationJob(
                serviceLocator,
                deviceInstallClient,
                deviceLoginClient,
                serviceLocator.get(GetDeviceAccountJob.class),
                passwordGenerator);
        return new AuthenticateDeviceJob(
                serviceLocator.get(CheckAuthenticationTokenValidityJob.class),
                deviceAuthenticationJob
        );
    }
}
