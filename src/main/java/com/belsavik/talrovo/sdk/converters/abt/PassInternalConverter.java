package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.PassInternal;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

class PassInternalConverter extends BaseConverter<PassInternal> {

    private static final String KEY_PASS_ID = "passId";
    private static final String KEY_NAME = "name";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    PassInternalConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(PassInternal.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected PassInternal convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return new PassInternal(
                jsonConverterUtils.getString(jsonObject, KEY_PASS_ID),
                jsonConverterUtils.getString(jsonObject, KEY_NAME));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final PassInternal pass) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putString(jsonObject, KEY_PASS_ID, pass.getPassId());
        jsonConverterUtils.putString(jsonObject, KEY_NAME, pass.getName());
        return jsonObject;
    }
}
