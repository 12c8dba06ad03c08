/*
 * Converts any model made of two string fields, given its class, the two keys, a getter for each
 * and a two-argument constructor reference, so one class serves several simple models. Reading
 * passes the first value and then the second to that constructor. Writing puts each getter's value
 * under its key.
 */
package com.belsavik.talrovo.sdk.converters.account;

import com.belsavik.talrovo.sdk.converters.BaseConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.BiFunction;
import java.util.function.Function;

import javax.annotation.Nonnull;

/**
 * Converts a model of two string fields; the first is required when {@code firstRequired} is set.
 */
public class TwoStringConverter<T> extends BaseConverter<T> {

    @Nonnull
    private final String firstKey;
    @Nonnull
    private final Function<T, String> first;
    private final boolean firstRequired;
    @Nonnull
    private final String secondKey;
    @Nonnull
    private final Function<T, String> second;
    @Nonnull
    private final BiFunction<String, String, T> create;

    public TwoStringConverter(
            @Nonnull final Class<T> modelClass,
            @Nonnull final String firstKey,
            @Nonnull final Function<T, String> first,
            final boolean firstRequired,
            @Nonnull final String secondKey,
            @Nonnull final Function<T, String> second,
            @Nonnull final BiFunction<String, String, T> create) {
        super(modelClass);
        this.firstKey = firstKey;
        this.first = first;
        this.firstRequired = firstRequired;
        this.secondKey = secondKey;
        this.second = second;
        this.create = create;
    }

    @Nonnull
    @Override
    protected T convertJSONObjectToModel(@Nonnull final JSONObject jsonObject) throws JSONException {
        return create.apply(
                firstRequired || !jsonObject.isNull(firstKey) ? jsonObject.getString(firstKey) : null,
                jsonObject.isNull(secondKey) ? null : jsonObject.getString(secondKey));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final T model) throws JSONException {
        // A null getter result removes that key, so an absent field is left out rather than
        // written as JSON null.
        return new JSONObject().put(firstKey, first.apply(model)).put(secondKey, second.apply(model));
    }
}
