/*
 * Base for per-class JSON converters: a subclass supplies both conversions, and the public methods
 * add the type handling. toJSONObject accepts any Object and casts it to the model class first, so
 * a model of another type throws ClassCastException before the subclass runs.
 */
package com.belsavik.talrovo.sdk.converters;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Converts one model class to and from a JSONObject. JsonConverter finds it by that class.
 */
public abstract class BaseConverter<T> {

    /**
     * JsonConverter uses this class as the key when it registers the converter.
     */
    @Nonnull
    private final Class<T> modelClass;

    protected BaseConverter(@Nonnull final Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Nonnull
    public Class<T> getModelClass() {
        return modelClass;
    }

    @Nonnull
    public T fromJSONObject(@Nonnull final JSONObject jsonObject) throws JSONException {
        return convertJSONObjectToModel(jsonObject);
    }

    @Nonnull
    public JSONObject toJSONObject(@Nonnull final Object model) throws JSONException {
        return convertModelToJSONObject(modelClass.cast(model));
    }

    @Nonnull
    protected abstract T convertJSONObjectToModel(@Nonnull JSONObject jsonObject) throws JSONException;

    @Nonnull
    protected abstract JSONObject convertModelToJSONObject(@Nonnull T model) throws JSONException;
}
