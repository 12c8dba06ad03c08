/*
 * Loyalty errors are built only through the static factories, because the constructor is private.
 * Each factory fixes its own code and description.
 */
package com.belsavik.talrovo.sdk.error.loyalty;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Errors of the loyalty jobs. Every factory returns domain "loyalty".
 */
public class LoyaltyError extends Error {

    public static final String DOMAIN = "loyalty";
    public static final int CODE_NO_USER_LOGGED_IN = 102;
    public static final int CODE_UNDERLYING_NETWORK_ERROR = 200;
    public static final int CODE_FAILED_GETTING_TOKEN = 300;
    public static final int CODE_UNEXPECTED_ERROR = 900;

    private LoyaltyError(final int code, final String description, @Nullable final Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }

    /**
     * This is the only factory without an underlying error. The others wrap the failure that
     * caused them, so toString shows that failure too.
     */
    public static Error noUserLoggedInError() {
        return new LoyaltyError(CODE_NO_USER_LOGGED_IN, "No user logged in.", null);
    }

    public static Error unexpectedError(@Nonnull final Error underlyingError) {
        return new LoyaltyError(CODE_UNEXPECTED_ERROR, "Unexpected error.", underlyingError);
    }

    /**
     * Wraps a network failure, for example an HttpError, which stays reachable through
     * getUnderlyingError.
     */
    public static Error underlyingNetworkError(@Nonnull final Error underlyingError) {
        return new LoyaltyError(CODE_UNDERLYING_NETWORK_ERROR, "Underlying network error.", underlyingError);
    }

    /**
     * Code 300 marks a failed token fetch, and the cause stays reachable through
     * getUnderlyingError.
     */
    public static Error failedGettingTokenError(@Nonnull final Error underlyingError) {
        return new LoyaltyError(CODE_FAILED_GETTING_TOKEN, "Failed getting the loyalty token.", underlyingError);
    }
}
