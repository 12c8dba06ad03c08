package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nullable;

/**
 * The header of a broker response: a refreshed session token and its expiry in epoch milliseconds.
 */
public class ResponseHeader {

    @Nullable
    private final String sessionToken;
    @Nullable
    private final Long sessionTokenExpiry;

    public ResponseHeader(@Nullable final String sessionToken, @Nullable final Long sessionTokenExpiry) {
        this.sessionToken = sessionToken;
        this.sessionTokenExpiry = sessionTokenExpiry;
    }

    @Nullable
    public String getSessionToken() {
        return sessionToken;
    }

    @Nullable
    public Long getSessionTokenExpiry() {
        return sessionTokenExpiry;
    }
}
