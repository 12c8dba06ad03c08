/*
 * Builds the purchase path. A FOrcHttpJob aimed at the configured hostname is created here and
 * passed straight into MakePurchaseJob, together with the JSON converter, the geolocation service,
 * the brand ID and the encryption flag. A new StationsRepository is then added as well. The
 * FOrcHttpJob itself is not added to the locator.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/** Registers MakePurchaseJob with the configured hostname, brand id and encryption flag, and StationsRepository. */
public class PurchaseModule implements Module {

    @Nonnull
    private final SdkConfiguration sdkConfiguration;

    public PurchaseModule(@Nonnull final SdkConfiguration sdkConfiguration) {
        this.sdkConfiguration = sdkConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // FOrcHttpJob takes no encryption setting at construction, since it decides per call from
        // its encryptBody argument. The configured flag is handed to MakePurchaseJob instead.
        serviceLocator.addService(new MakePurchaseJob(
                serviceLocator.get(JsonConverter.class),
                new FOrcHttpJob(
                        sdkConfiguration.getHostname(),
                        serviceLocator.get(CommonHeadersProvider.class),
                        serviceLocator.get(AuthenticationTokenRepository.class),
                        serviceLocator.get(PlainHttpJob2.Factory.class),
                        serviceLocator.get(EncryptMeHttpJob.class)),
                serviceLocator.get(PlatformGeolocationService.class),
                sdkConfiguration.getBrandId(),
                sdkConfiguration.isEncryptionEnabled()));
        // AndroidPurchaseJobsModule looks this repository up, so it has to populate after this
        // module.
        serviceLocator.addService(new StationsRepository());
    }
}
