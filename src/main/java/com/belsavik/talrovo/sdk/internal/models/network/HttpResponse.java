/*
 * Pairs raw body bytes with the status code; error statuses are stored the same way, so callers
 * must check the code themselves.
 */
package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nonnull;

/**
 * A response that arrived, whatever its status.
 */
public class HttpResponse {

    /**
     * Stored and returned without copying.
     */
    @Nonnull
    private final byte[] responseBody;
    private final int statusCode;

    public HttpResponse(@Nonnull final byte[] responseBody, final int statusCode) {
        this.responseBody = responseBody;
        this.statusCode = statusCode;
    }

    @Nonnull
    public byte[] getResponseBody() {
        return responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
