package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.models.abt.EMVTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

class EMVTokenInfoConverter extends BaseConverter<EMVTokenInfo> {

    private static final String KEY_MASKED_PAN = "maskedPan";
    private static final String KEY_STATUS = "status";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    EMVTokenInfoConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(EMVTokenInfo.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected EMVTokenInfo convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new EMVTokenInfo(
                jsonConverterUtils.getString(jsonObject, KEY_MASKED_PAN),
                jsonConverterUtils.getString(jsonObject, KEY_STATUS));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final EMVTokenInfo info) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_MASKED_PAN, info.getMaskedPan());
        jsonConverterUtils.putString(jsonObject, KEY_STATUS, info.getStatus());
        return jsonObject;
    }
}
