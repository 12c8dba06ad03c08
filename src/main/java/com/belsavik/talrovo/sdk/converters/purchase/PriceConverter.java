/*
 * Converts a Price to and from a two-key JSON object by unwrapping and rewrapping the Money it
 * holds. The field helpers of the shared JsonConverterUtils do all the reading and writing, and
 * PurchaseItemConverter and PurchaseResponseConverter ask those helpers for Price.class when they
 * reach a nested price.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A price as {"amount": minor units, "currency": ISO code}.
 */
class PriceConverter extends BaseConverter<Price> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY = "currency";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PriceConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Price.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Price convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // The amount falls back to 0 through getInteger's default argument. A null currency stops
        // the read with a NullPointerException, so every Price built here has a currency.
        return new Price(new Money(
                jsonConverterUtils.getInteger(jsonObject, KEY_AMOUNT, 0),
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_CURRENCY))));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Price price) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_AMOUNT, price.getMoney().getAmount());
        jsonConverterUtils.putString(jsonObject, KEY_CURRENCY, price.getMoney().getCurrency());
        return jsonObject;
    }
}
