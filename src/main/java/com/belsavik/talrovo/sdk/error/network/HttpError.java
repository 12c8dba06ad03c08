package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * An HTTP answer that was not a success: the code is the HTTP status, the description the
 * server's text.
 */
public class HttpError extends Error {

    public HttpError(final int statusCode, @Nullable final String responseBody) {
        super("HttpError", statusCode, responseBody);
    }
}
