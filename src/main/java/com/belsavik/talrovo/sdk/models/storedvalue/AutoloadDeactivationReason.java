package com.belsavik.talrovo.sdk.models.storedvalue;

import javax.annotation.Nullable;

public enum AutoloadDeactivationReason {
    USER_REQUESTED,
    PAYMENT_FAILED,
    UNKNOWN;

    /** null gives null; a reason this SDK does not know gives UNKNOWN. */
    @Nullable
    public static AutoloadDeactivationReason valueOfOrUnknownOrNull(@Nullable final String reason) {
        if (reason == null) {
            return null;
        }
        for (final AutoloadDeactivationReason value : values()) {
            if (value.name().equals(reason)) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
