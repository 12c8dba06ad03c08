/*
 * Treats null and the empty string alike, and getNonEmptyOrNull folds both into null; a string of
 * spaces still counts as non-empty.
 */
package com.belsavik.talrovo.sdk.helpers;

import javax.annotation.Nullable;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(@Nullable final String value) {
        return value == null || value.isEmpty();
    }

    @Nullable
    public static String getNonEmptyOrNull(@Nullable final String value) {
        return isEmpty(value) ? null : value;
    }
}
