package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Turns an exception caught by a job into an Error, so jobs return failures instead of throwing.
 */
public class ExceptionToErrorConverter {

    public static final String DOMAIN = "Exception";
    public static final int CODE_EXCEPTION = 900;

    @Nonnull
    public Error convert(@Nonnull final Throwable throwable) {
        return new Error(DOMAIN, CODE_EXCEPTION, throwable.getClass().getSimpleName() + ": " + throwable.getMessage());
    }
}
