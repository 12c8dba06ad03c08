package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetTotalPriceOfSelectedProductsFunction;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nonnull;

/**
 * Registers the Android purchase helpers: the product summary factory and the order total function.
 * Nothing registered here needs the country code or brand name; the constructor keeps the form
 * AndroidServiceLocator calls.
 */
public class AndroidPurchaseJobsModule implements Module {

    public AndroidPurchaseJobsModule(@Nonnull final String countryCode, @Nonnull final String brandName) {
        // Unused: see the class comment.
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        serviceLocator.addService(new ProductSummary.Factory(serviceLocator.get(StationsRepository.class)));
        serviceLocator.addService(new GetTotalPriceOfSelectedProductsFunction());
    }
}
