/*
 * Makes defensive copies of the mutable java.util.Date by building a new Date from the same epoch
 * milliseconds; the nullable variant passes null straight through.
 */
package com.belsavik.talrovo.sdk.helpers;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CopyUtils {

    private CopyUtils() {
    }

    @Nonnull
    public static Date copyOf(@Nonnull final Date date) {
        return new Date(date.getTime());
    }

    @Nullable
    public static Date nullableCopyOf(@Nullable final Date date) {
        return date == null ? null : copyOf(date);
    }
}
