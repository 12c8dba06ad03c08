/*
 * Maps an Entitlement to a flat JSON object of five string fields. Reading uses
 * JSONObject.getString for the entitlement id, product restriction id and status, so a missing one
 * throws JSONException. The other two go through JsonConverterUtils.getString, where absent or
 * null gives null. Writing goes through putString, which drops any null field from the object.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Converts Entitlement JSONObjects to and from Entitlement models; proof id and token id are optional.
 */
public class EntitlementConverter extends BaseConverter<Entitlement> {

    private static final String KEY_ENTITLEMENT_ID = "entitlementId";
    private static final String KEY_PRODUCT_RESTRICTION_ID = "productRestrictionId";
    private static final String KEY_PROOF_ID = "proofId";
    private static final String KEY_STATUS = "status";
    private static final String KEY_TOKEN_ID = "tokenId";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    EntitlementConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        // Registers Entitlement as the model class, which is the key JsonConverter uses to find
        // this converter.
        super(Entitlement.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Entitlement convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new Entitlement(
                jsonObject.getString(KEY_ENTITLEMENT_ID),
                jsonObject.getString(KEY_PRODUCT_RESTRICTION_ID),
                jsonConverterUtils.getString(jsonObject, KEY_PROOF_ID),
                jsonObject.getString(KEY_STATUS),
                jsonConverterUtils.getString(jsonObject, KEY_TOKEN_ID));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Entitlement entitlement) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // A null id or status is also left out here. Reading such an object back then throws
        // JSONException, because those three keys are read with getString.
        jsonConverterUtils.putString(jsonObject, KEY_ENTITLEMENT_ID, entitlement.getEntitlementId());
        jsonConverterUtils.putString(jsonObject, KEY_PRODUCT_RESTRICTION_ID, entitlement.getProductRestrictionId());
        jsonConverterUtils.putString(jsonObject, KEY_PROOF_ID, entitlement.getProofId());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, entitlement.getStatus());
        jsonConverterUtils.putString(jsonObject, KEY_TOKEN_ID, entitlement.getTokenId());
        return jsonObject;
    }
}
