/*
 * Keeps one converter per model class in a map that the constructor fills once from five provider
 * lists, and dispatches on exact class. JSON text is parsed into a JSONObject and handed to the
 * converter for the requested type, while a model is converted by the converter for its runtime
 * class. The JsonConverterUtils it creates holds a reference back to this object, so converters
 * that read or write nested models come back through here.
 */
package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.converters.loyalty.LoyaltyCountersConvertersProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

/**
 * Converts models to and from JSON text through the converter registered for each model class.
 */
public class JsonConverter {

    @Nonnull
    private final Map<Class<?>, BaseConverter<?>> converters = new ConcurrentHashMap<>();
    @Nonnull
    private final JsonConverterUtils jsonConverterUtils = new JsonConverterUtils(this);

    public JsonConverter() {
        addConverters(new LoyaltyCountersConvertersProvider(jsonConverterUtils).provide());
        addConverters(new com.belsavik.talrovo.sdk.converters.abt.AbtConvertersProvider(jsonConverterUtils).provide());
        addConverters(new com.belsavik.talrovo.sdk.converters.account.AccountConvertersProvider(jsonConverterUtils).provide());
        addConverters(new com.belsavik.talrovo.sdk.converters.storedvalue.StoredValueConvertersProvider(jsonConverterUtils).provide());
        addConverters(new com.belsavik.talrovo.sdk.converters.purchase.PurchaseConvertersProvider(jsonConverterUtils).provide());
    }

    private void addConverters(@Nonnull final List<BaseConverter<?>> baseConverters) {
        for (final BaseConverter<?> converter : baseConverters) {
            // Later providers win: a second converter for the same class replaces the first.
            converters.put(converter.getModelClass(), converter);
        }
    }

    @Nonnull
    public JsonConverterUtils getJsonConverterUtils() {
        return jsonConverterUtils;
    }

    @Nonnull
    public String convert(@Nonnull final Object model) throws JSONException {
        return toJSONObject(model).toString();
    }

    @Nonnull
    public <T> T convert(@Nonnull final String json, @Nonnull final Class<T> type) throws JSONException {
        return fromJSONObject(new JSONObject(json), type);
    }

    @Nonnull
    <T> T fromJSONObject(@Nonnull final JSONObject jsonObject, @Nonnull final Class<T> type) throws JSONException {
        return type.cast(converterFor(type).fromJSONObject(jsonObject));
    }

    @Nonnull
    JSONObject toJSONObject(@Nonnull final Object model) throws JSONException {
        return converterFor(model.getClass()).toJSONObject(model);
    }

    @Nonnull
    private BaseConverter<?> converterFor(@Nonnull final Class<?> type) throws JSONException {
        // The lookup is by exact class, so a subclass of a registered model finds no converter and
        // gets a JSONException.
        final BaseConverter<?> converter = converters.get(type);
        if (converter == null) {
            throw new JSONException("No converter for " + type.getName());
        }
        return converter;
    }
}
