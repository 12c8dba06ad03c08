/*
 * Reads the list of autoloads into a GetAutoloadsResponse, and writing throws. Each element of the
 * array is requested as AutoloadInternal, the type AutoloadInternalConverter reads, and
 * StoredValueConvertersProvider registers that converter alongside this one.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.AutoloadInternal;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

class GetAutoloadsResponseConverter extends BaseConverter<GetAutoloadsResponse> {

    /**
     * Key of the array that holds one object per autoload.
     */
    private static final String KEY_AUTOLOADS = "autoloads";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    GetAutoloadsResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(GetAutoloadsResponse.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected GetAutoloadsResponse convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        // A missing list reads as no autoloads.
        return new GetAutoloadsResponse(jsonConverterUtils.getJSONArray(
                jsonObject, KEY_AUTOLOADS, AutoloadInternal.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final GetAutoloadsResponse model) throws JSONException {
        // Always throws with a fixed message, so serialising a GetAutoloadsResponse through this
        // converter fails with a JSONException.
        throw new JSONException("GetAutoloadsResponse is only read");
    }
}
