/*
 * Holds one error's numeric code and optional message, immutable once built; readers must cope
 * with a null message.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nullable;

/**
 * One entry of a broker response's error list.
 */
public class BrokerError {

    private final int code;
    @Nullable
    private final String message;

    public BrokerError(final int code, @Nullable final String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
