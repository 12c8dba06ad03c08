/*
 * Builds the converters for the purchase models, each bound to the one JsonConverterUtils given at
 * construction. Each call to provide returns a new list with new instances. The three request
 * types each get a nested subclass of PurchaseRequestConverter. The three response types share
 * PurchaseResponseConverter and differ only in model class and constructor reference.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides the converters of the purchase requests and responses and of rider type restrictions.
 */
public class PurchaseConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public PurchaseConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new RiderTypeRestrictionConverter(jsonConverterUtils));
        converters.add(new PriceConverter(jsonConverterUtils));
        converters.add(new PurchaseItemConverter(jsonConverterUtils));
        converters.add(new PurchaseRequestConverter.V1(jsonConverterUtils));
        converters.add(new PurchaseRequestConverter.V2(jsonConverterUtils));
        converters.add(new PurchaseRequestConverter.StoredValue(jsonConverterUtils));
        // Each constructor reference serves as the Creator. PurchaseResponseV1, PurchaseResponseV2
        // and StoredValuePurchaseResponse must therefore keep a constructor that takes a purchase
        // id, a list of ticket ids and a Price, in that order.
        converters.add(new PurchaseResponseConverter<>(
                PurchaseResponseV1.class, jsonConverterUtils, PurchaseResponseV1::new));
        converters.add(new PurchaseResponseConverter<>(
                PurchaseResponseV2.class, jsonConverterUtils, PurchaseResponseV2::new));
        converters.add(new PurchaseResponseConverter<>(
                StoredValuePurchaseResponse.class, jsonConverterUtils, StoredValuePurchaseResponse::new));
        return converters;
    }
}
