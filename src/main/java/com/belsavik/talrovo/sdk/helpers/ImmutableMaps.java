/*
 * Builds a read-only map snapshot; copying into a LinkedHashMap keeps the source's iteration
 * order, and null becomes an immutable empty map.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ImmutableMaps {

    private ImmutableMaps() {
    }

    /**
     * An unmodifiable copy; null gives an empty map.
     */
    @Nonnull
    public static <K, V> Map<K, V> copyOf(@Nullable final Map<K, V> map) {
        return map == null ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }
}
