/*
 * Reads the three purchase response models from JSON through one generic converter, and writing
 * any of them throws. The model class given to the constructor tells BaseConverter which type this
 * converter handles. The Creator then builds the instance from the three parsed values, so the
 * same parsing serves every response type listed in PurchaseConvertersProvider.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a FOrc purchase response (purchaseId, ticketIds, totalPrice); never written. */
class PurchaseResponseConverter<T> extends BaseConverter<T> {

    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_TICKET_IDS = "ticketIds";
    private static final String KEY_TOTAL_PRICE = "totalPrice";

    /**
     * Matches the constructor shape of each response class, so a constructor reference can be
     * passed as the creator.
     */
    interface Creator<T> {
        @Nonnull
        T create(@Nonnull String purchaseId, @Nonnull List<String> ticketIds, @Nonnull Price totalPrice);
    }

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;
    @Nonnull
    private final Creator<T> creator;

    PurchaseResponseConverter(@Nonnull final Class<T> modelClass,
                              @Nonnull final JsonConverterUtils jsonConverterUtils,
                              @Nonnull final Creator<T> creator) {
        super(modelClass);
        this.jsonConverterUtils = jsonConverterUtils;
        this.creator = creator;
    }

    @Nonnull
    @Override
    protected T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Arguments are evaluated left to right, so a null purchase id fails first. Ticket ids
        // fall back to the empty list passed as getJSONArray's default. A null total price fails
        // last, with a NullPointerException.
        return creator.create(
                Objects.requireNonNull(jsonConverterUtils.getString(jsonObject, KEY_PURCHASE_ID)),
                jsonConverterUtils.getJSONArray(jsonObject, KEY_TICKET_IDS, String.class, Collections.emptyList()),
                Objects.requireNonNull(jsonConverterUtils.getJSONObject(jsonObject, KEY_TOTAL_PRICE, Price.class)));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final T model) throws JSONException {
        throw new JSONException(getModelClass().getSimpleName() + " is only read");
    }
}
