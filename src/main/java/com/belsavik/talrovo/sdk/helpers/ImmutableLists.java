/*
 * Builds read-only snapshots of lists by copying into a new ArrayList and wrapping it
 * unmodifiable, so later changes to the source never show through.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ImmutableLists {

    private ImmutableLists() {
    }

    /**
     * An unmodifiable copy; null gives an empty list.
     */
    @Nonnull
    public static <T> List<T> copyOf(@Nullable final List<T> list) {
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Unlike copyOf, this keeps null as null, where absence must stay distinct from an empty list.
     */
    @Nullable
    public static <T> List<T> nullableCopyOf(@Nullable final List<T> list) {
        return list == null ? null : copyOf(list);
    }
}
