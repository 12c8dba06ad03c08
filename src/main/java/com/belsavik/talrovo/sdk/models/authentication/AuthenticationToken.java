package com.belsavik.talrovo.sdk.models.authentication;

import javax.annotation.Nonnull;

/**
 * The broker session token of the device and when it expires (milliseconds since the epoch).
 */
public class AuthenticationToken {

    @Nonnull
    private final String sessionToken;
    private final long expirationMs;

    public AuthenticationToken(@Nonnull final String sessionToken, final long expirationMs) {
        this.sessionToken = sessionToken;
        this.expirationMs = expirationMs;
    }

    @Nonnull
    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpirationMs() {
        return expirationMs;
    }
}
