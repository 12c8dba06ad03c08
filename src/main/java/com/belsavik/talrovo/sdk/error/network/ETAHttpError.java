/*
 * Tags an HTTP failure with domain "eta" and keeps the caller's code, message and optional cause
 * unchanged.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

public class ETAHttpError extends Error {

    public ETAHttpError(final int code, final String message, @Nullable final Error cause) {
        super("eta", code, message, cause);
    }
}
