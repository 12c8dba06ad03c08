/*
 * Field-level helpers shared by all converters. Reading a nested model or a model list calls back
 * into JsonConverter.fromJSONObject, and writing one calls its toJSONObject, so the converter
 * registry is reached recursively. Timestamps are written with milliseconds in UTC and are read
 * with or without milliseconds.
 */
package com.belsavik.talrovo.sdk.converters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Reads and writes JSON fields for the converters. Nested models go through the JsonConverter
 * that owns this instance; a null value is not written, and an absent or null value reads as
 * null or the default.
 */
public class JsonConverterUtils {

    /**
     * This pattern has milliseconds and an offset; the XXX field writes a zero offset as Z.
     */
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /**
     * The same pattern without the fraction, used only when reading.
     */
    private static final String ISO_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssXXX";

    @Nonnull
    private final JsonConverter jsonConverter;

    JsonConverterUtils(@Nonnull final JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    @Nullable
    public String getString(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null.
        return json.isNull(key) ? null : json.getString(key);
    }

    public boolean getBoolean(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        return !json.isNull(key) && json.getBoolean(key);
    }

    public int getInteger(@Nonnull final JSONObject json, @Nonnull final String key, final int defaultValue)
            throws JSONException {
        return json.isNull(key) ? defaultValue : json.getInt(key);
    }

    @Nullable
    public <T> T getJSONObject(@Nonnull final JSONObject json, @Nonnull final String key, @Nonnull final Class<T> type)
            throws JSONException {
        return json.isNull(key) ? null : jsonConverter.fromJSONObject(json.getJSONObject(key), type);
    }

    /**
     * Elements are models with a converter, or plain String, Integer, Long, Double or Boolean values.
     */
    public <T> List<T> getJSONArray(
            @Nonnull final JSONObject json,
            @Nonnull final String key,
            @Nonnull final Class<T> elementType,
            final List<T> defaultValue) throws JSONException {
        // A missing or null array returns defaultValue itself, which may be null, while an empty
        // JSON array returns an empty list.
        if (json.isNull(key)) {
            return defaultValue;
        }
        final JSONArray array = json.getJSONArray(key);
        final List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(elementType.cast(readElement(array, i, elementType)));
        }
        return list;
    }

    @Nullable
    public Date getDateFromISOTimestamp(@Nonnull final JSONObject json, @Nonnull final String key)
            throws JSONException {
        final String value = getString(json, key);
        if (value == null) {
            return null;
        }
        // The patterns are tried in order, millisecond form first, and a new SimpleDateFormat is
        // made for each attempt so nothing is shared between threads. A value ending in seconds
        // then Z fails the first pattern where the fraction is expected and matches the second.
        for (final String format : new String[]{ISO_FORMAT, ISO_FORMAT_NO_MILLIS}) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(value);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        // Reached only when both patterns fail, so a malformed timestamp surfaces as a
        // JSONException like any other bad field.
        throw new JSONException("Not an ISO timestamp: " + value);
    }

    public void putString(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final String value)
            throws JSONException {
        // In org.json, putting null removes the key, so a null string leaves the field out.
        json.put(key, value);
    }

    public void putBoolean(@Nonnull final JSONObject json, @Nonnull final String key, final boolean value)
            throws JSONException {
        json.put(key, value);
    }

    public void putInteger(@Nonnull final JSONObject json, @Nonnull final String key, final int value)
            throws JSONException {
        json.put(key, value);
    }

    public void putJSONObject(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final Object value)
            throws JSONException {
        // A null value removes the key. Otherwise the nested model goes through its registered
        // converter, which throws JSONException if none exists.
        json.put(key, value == null ? null : jsonConverter.toJSONObject(value));
    }

    public void putJSONArray(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final List<?> values)
            throws JSONException {
        if (values == null) {
            // A null list removes the key, while an empty list writes an empty array.
            json.remove(key);
            return;
        }
        final JSONArray array = new JSONArray();
        for (final Object value : values) {
            // Strings, numbers, booleans and null are stored as they are; anything else must be a
            // model that has a converter.
            array.put(isPlain(value) ? value : jsonConverter.toJSONObject(value));
        }
        json.put(key, array);
    }

    public void putDateAsISOTimestamp(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final Date date)
            throws JSONException {
        if (date == null) {
            json.remove(key);
            return;
        }
        // Writing always uses the millisecond pattern in UTC, which the first reading pattern
        // accepts.
        final SimpleDateFormat format = new SimpleDateFormat(ISO_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        json.put(key, format.format(date));
    }

    private Object readElement(@Nonnull final JSONArray array, final int index, @Nonnull final Class<?> type)
            throws JSONException {
        if (type == String.class) {
            return array.getString(index);
        } else if (type == Integer.class) {
            return array.getInt(index);
        } else if (type == Long.class) {
            return array.getLong(index);
        } else if (type == Double.class) {
            return array.getDouble(index);
        } else if (type == Boolean.class) {
            return array.getBoolean(index);
        }
        // Any type other than the five plain wrappers is read as a nested model object.
        return jsonConverter.fromJSONObject(array.getJSONObject(index), type);
    }

    private static boolean isPlain(@Nullable final Object value) {
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
    }
}
