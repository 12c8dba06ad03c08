package com.belsavik.talrovo.sdk.platform.network;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface PlatformHttpClient {

    /**
     * Sends one request. Any status that arrives is returned; only a transport failure throws.
     */
    @Nonnull
    HttpResponse execute(
            @Nonnull String url,
            @Nonnull HttpMethod method,
            @Nonnull Map<String, String> headers,
            @Nullable byte[] body) throws IOException;
}
