package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Converts ProductRestriction JSONObjects to and from ProductRestriction models; the id is required.
 */
public class ProductRestrictionConverter extends BaseConverter<ProductRestriction> {

    private static final String KEY_PRODUCT_RESTRICTION_ID = "productRestrictionId";
    private static final String KEY_NAME = "name";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ProductRestrictionConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ProductRestriction.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ProductRestriction convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new ProductRestriction(
                jsonObject.getString(KEY_PRODUCT_RESTRICTION_ID),
                jsonConverterUtils.getString(jsonObject, KEY_NAME));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final ProductRestriction restriction) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_PRODUCT_RESTRICTION_ID, restriction.getProductRestrictionId());
        jsonConverterUtils.putString(jsonObject, KEY_NAME, restriction.getName());
        return jsonObject;
    }
}
