package com.belsavik.talrovo.sdk.models.storedvalue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum AutoloadStatus {
    ACTIVE,
    INACTIVE,
    UNKNOWN;

    /**
     * A status this SDK does not know (or null) gives UNKNOWN instead of throwing.
     */
    @Nonnull
    public static AutoloadStatus valueOfOrUnknown(@Nullable final String status) {
        for (final AutoloadStatus value : values()) {
            if (value.name().equals(status)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
