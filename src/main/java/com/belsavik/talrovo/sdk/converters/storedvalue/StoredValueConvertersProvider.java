/*
 * Builds the converters for the stored-value autoload answers, both bound to the one
 * JsonConverterUtils given at construction. Each call to provide returns a new list with new
 * instances: the list-level converter, and the per-autoload converter for the type its array
 * elements are read as.
 */
package com.belsavik.talrovo.sdk.converters.storedvalue;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Provides the converters of the stored-value autoload answers.
 */
public class StoredValueConvertersProvider {

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    public StoredValueConvertersProvider(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    public List<BaseConverter<?>> provide() {
        final List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new GetAutoloadsResponseConverter(jsonConverterUtils));
        converters.add(new AutoloadInternalConverter(jsonConverterUtils));
        return converters;
    }
}
