/*
 * Returns any non-null list itself, uncopied, and an immutable empty list for null, so callers can
 * loop without checking for null first.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    @Nonnull
    public static <T> List<T> emptyIfNull(@Nullable final List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
