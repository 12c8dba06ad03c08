/*
 * Purchase errors carry domain "purchase". The constructor is private and requires a non-null
 * cause, so each instance built here wraps another Error, and the single factory wraps a network
 * failure under code 200.
 */
package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nonnull;

/**
 * Errors of the purchase jobs. Every code is in domain "purchase".
 */
public class PurchaseError extends Error {

    public static final String DOMAIN = "purchase";
    /**
     * Code 200 is the same as LoyaltyError's network code, so only the domain tells the two apart.
     */
    public static final int CODE_UNDERLYING_NETWORK_ERROR = 200;
    public static final int CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE = 401;
    public static final int CODE_STORED_VALUE_ALTERED = 402;

    private PurchaseError(final int code, @Nonnull final String description, @Nonnull final Error underlyingError) {
        super(DOMAIN, code, description, underlyingError);
    }

    @Nonnull
    public static Error underlyingNetworkError(@Nonnull final Error underlyingError) {
        return new PurchaseError(CODE_UNDERLYING_NETWORK_ERROR, "Underlying network error.", underlyingError);
    }
}
