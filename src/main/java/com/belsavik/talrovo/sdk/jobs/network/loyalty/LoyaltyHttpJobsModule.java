/*
 * Registers a LoyaltyHttpJobs with the service locator. The HTTP job factory, headers provider and
 * token repository are looked up from the locator when populateDependencies runs. Host and brand
 * ID come from the SDK configuration supplied at construction.
 */
package com.belsavik.talrovo.sdk.jobs.network.loyalty;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

public class LoyaltyHttpJobsModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public LoyaltyHttpJobsModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Host and brand ID are read once here and stored as final fields in the new instance.
        serviceLocator.addService(new LoyaltyHttpJobs(
                serviceLocator.get(PlainHttpJob2.Factory.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId()
        ));
    }
}
