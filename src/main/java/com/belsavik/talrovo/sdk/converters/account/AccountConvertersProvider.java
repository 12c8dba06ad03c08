package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides the converters of the account models: user accounts, entitlements, product restrictions.
 */
public class AccountConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public AccountConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new UserAccountConverter(jsonConverterUtils));
        converters.add(new EntitlementConverter(jsonConverterUtils));
        converters.add(new ProductRestrictionConverter(jsonConverterUtils));
        return converters;
    }
}
