/*
 * Reads one stored-value autoload from JSON into AutoloadInternal, and writing throws. Plain
 * fields go through JsonConverterUtils, while readMoney reads the two nested money objects with
 * org.json's own getters. The id, status and creation time must be present. The last charge time,
 * update time, deactivation time and deactivation reason may be null.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.models.common.Money;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one autoload; its two Money values are objects {"amount": minor units, "currency": ISO code}.
 */
class AutoloadInternalConverter extends BaseConverter<AutoloadInternal> {

    private static final String KEY_ID = "svaAutoloadId";
    private static final String KEY_THRESHOLD = "threshold";
    /**
     * "amount" names both the top-level money object and the key inside each money object, so this
     * one constant serves both reads.
     */
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY = "currency";
    private static final String KEY_STATUS = "status";
    private static final String KEY_LAST_CHARGED_AT = "lastChargedAt";
    private static final String KEY_CREATED_AT = "createdAt";
    private static final String KEY_UPDATED_AT = "updatedAt";
    private static final String KEY_DEACTIVATED_AT = "deactivatedAt";
    private static final String KEY_DEACTIVATION_REASON = "deactivationReason";

    @Nonnull
    private final JsonConverterUtils utils;

    AutoloadInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(AutoloadInternal.class);
        this.utils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected AutoloadInternal convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        // org.json's getJSONObject throws a JSONException when threshold or amount is missing or
        // is not an object. For example,
        // {"threshold":{"amount":500,"currency":"EUR"},"amount":{"amount":2000,"currency":"EUR"}}
        // yields a threshold of 500 EUR and an amount of 2000 EUR.
        return new AutoloadInternal(
                Objects.requireNonNull(utils.getString(json, KEY_ID)),
                readMoney(json.getJSONObject(KEY_THRESHOLD)),
                readMoney(json.getJSONObject(KEY_AMOUNT)),
                Objects.requireNonNull(utils.getString(json, KEY_STATUS)),
                utils.getDateFromISOTimestamp(json, KEY_LAST_CHARGED_AT),
                Objects.requireNonNull(utils.getDateFromISOTimestamp(json, KEY_CREATED_AT)),
                utils.getDateFromISOTimestamp(json, KEY_UPDATED_AT),
                utils.getDateFromISOTimestamp(json, KEY_DEACTIVATED_AT),
                utils.getString(json, KEY_DEACTIVATION_REASON));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final AutoloadInternal model) throws JSONException {
        throw new JSONException("AutoloadInternal is only read");
    }

    /**
     * Unlike PriceConverter, this does not default a missing amount to 0: getInt throws a
     * JSONException instead. A null currency throws a NullPointerException.
     */
    @Nonnull
    private Money readMoney(@Nonnull final JSONObject json) throws JSONException {
        return new Money(json.getInt(KEY_AMOUNT), Objects.requireNonNull(utils.getString(json, KEY_CURRENCY)));
    }
}
