/*
 * Adds a single ProductSummary.Factory, built on the StationsRepository taken from the locator.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/** Registers the product summary factory; the constructor keeps AndroidServiceLocator's form. */
public class AndroidPurchaseJobsModule implements Module {

    /**
     * Both arguments are accepted and discarded; nothing in this module reads them.
     */
    public AndroidPurchaseJobsModule(@Nonnull final String countryCode, @Nonnull final String brandName) {
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        // One new factory instance is created each time this method runs.
        serviceLocator.addService(new ProductSummary.Factory(serviceLocator.get(StationsRepository.class)));
    }
}
