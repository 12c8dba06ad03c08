/*
 * Adds an ETAHttpJob to the service locator. Its token repository, common headers provider and
 * HTTP job factory come from the locator, and its hostname and brand ID come from the
 * configuration held since construction.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers ETAHttpJob with the configured hostname and brand ID.
 */
public class ETAModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    /**
     * The configuration is stored here and read only when the locator asks this module to
     * populate.
     */
    public ETAModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // Each of the three services is looked up from the locator when this module populates, so
        // they have to be registered by then.
        serviceLocator.addService(new ETAHttpJob(
                serviceLocator.get(EdgeAuthenticationTokenRepository.class),
                serviceLocator.get(CommonHeadersProvider.class),
                serviceLocator.get(PlainHttpJob2.Factory.class),
                sdkConfiguration.getHostname(),
                sdkConfiguration.getBrandId()));
    }
}
