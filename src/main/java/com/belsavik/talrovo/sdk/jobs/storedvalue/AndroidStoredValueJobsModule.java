/*
 * Assembles GetAutoloadUseCase from the entitlements, the login status use case, a
 * GetAutoloadsResponseRepository built here and a new AutoloadFactory. Only the use case is added
 * to the locator, so the repository and factory exist solely inside it.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers GetAutoloadUseCase, which only this package can build.
 */
public class AndroidStoredValueJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Unlike the modules that take configuration through a constructor, this one reads
        // SdkConfiguration from the locator, so it must already be registered there.
        final SdkConfiguration sdkConfiguration = serviceLocator.get(SdkConfiguration.class);
        // The hostname and brand ID feed the repository's autoload URL; the remaining arguments
        // are looked up at this moment.
        serviceLocator.addService(new GetAutoloadUseCase(
                serviceLocator.get(ApiEntitlements.class),
                serviceLocator.get(GetLoginStatusUseCase.class),
                new GetAutoloadsResponseRepository(
                        serviceLocator.get(PlainHttpJob2.Factory.class),
                        serviceLocator.get(CommonHeadersProvider.class),
                        serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                        serviceLocator.get(JsonConverter.class),
                        sdkConfiguration.getHostname(),
                        sdkConfiguration.getBrandId()),
                new AutoloadFactory()));
    }
}
