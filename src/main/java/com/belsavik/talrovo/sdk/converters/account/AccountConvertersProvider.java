/*
 * Returns the converters for three account model classes. Two are built from TwoStringConverter
 * with the id key required, so a JSON object without accountId or productRestrictionId makes
 * getString throw JSONException, while a missing username or name reads as null. Entitlement,
 * which has five fields, uses its own converter.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import java.util.Arrays;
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
        return Arrays.asList(
                new TwoStringConverter<>(UserAccount.class, "accountId", UserAccount::getAccountId, true,
                        "username", UserAccount::getUsername, UserAccount::new),
                new TwoStringConverter<>(ProductRestriction.class, "productRestrictionId",
                        ProductRestriction::getProductRestrictionId, true, "name", ProductRestriction::getName,
                        ProductRestriction::new),
                new EntitlementConverter(jsonConverterUtils));
    }
}
