/*
 * Converts a PurchaseItem to and from a JSON object with a product id, a quantity and a nested
 * price. The nested price goes through JsonConverterUtils as Price.class, the type PriceConverter
 * handles, and PurchaseConvertersProvider supplies both converters together.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseItem;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Objects;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseItemConverter extends BaseConverter<PurchaseItem> {

    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_PRICE = "price";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PurchaseItemConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PurchaseItem.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PurchaseItem convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // Product id and quantity fall back to 0 through getInteger's default argument. If
        // getJSONObject returns null for the price, the read ends with a NullPointerException,
        // because a PurchaseItem is always built with a price.
        return new PurchaseItem(
                jsonConverterUtils.getInteger(jsonObject, KEY_PRODUCT_ID, 0),
                jsonConverterUtils.getInteger(jsonObject, KEY_QUANTITY, 0),
                Objects.requireNonNull(jsonConverterUtils.getJSONObject(jsonObject, KEY_PRICE, Price.class)));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PurchaseItem item) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putInteger(jsonObject, KEY_PRODUCT_ID, item.getProductId());
        jsonConverterUtils.putInteger(jsonObject, KEY_QUANTITY, item.getQuantity());
        // The price is written as a nested object, the same shape the read above expects.
        jsonConverterUtils.putJSONObject(jsonObject, KEY_PRICE, item.getPrice());
        return jsonObject;
    }
}
