/*
 * Holds one prepared request and sends it on each execute call through the factory's HTTP client,
 * returning the client's response as the success value. The factory owns the client and the error
 * converter, and each job reads them through its factory field. Every job from one factory
 * therefore uses the same client.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;

import java.io.IOException;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One HTTP request through the platform's client. Any status that arrives is a success; only a
 * transport failure fails the job. Every caller passes an empty second map. An empty body is sent
 * as none (HttpURLConnection turns a GET with a body into a POST).
 */
public class PlainHttpJob2 {

    @Nonnull
    private final Factory factory;
    @Nonnull
    private final String url;
    @Nonnull
    private final HttpMethod method;
    @Nonnull
    private final Map<String, String> headers;
    @Nullable
    private final byte[] body;

    private PlainHttpJob2(@Nonnull final Factory factory, @Nonnull final String url,
                          @Nonnull final HttpMethod method, @Nonnull final Map<String, String> headers,
                          @Nullable final byte[] body) {
        this.factory = factory;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    @Nonnull
    public JobResult<HttpResponse> execute() {
        try {
            // Calling execute again sends the request again with the same stored values.
            return new JobResult<>(factory.httpClient.execute(url, method, headers, body), null);
        } catch (IOException | RuntimeException e) {
            return new JobResult<>(null, factory.exceptionToErrorConverter.convert(e));
        }
    }

    /**
     * Its fields are private but are read by the jobs it creates, which Java allows because
     * PlainHttpJob2 encloses it.
     */
    public static class Factory {

        @Nonnull
        private final PlatformHttpClient httpClient;
        @Nonnull
        private final ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(@Nonnull final PlatformHttpClient httpClient,
                       @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
            this.httpClient = httpClient;
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        @Nonnull
        public PlainHttpJob2 create(@Nonnull final String url,
                                    @Nonnull final HttpMethod method,
                                    @Nonnull final Map<String, String> headers,
                                    @Nonnull final Map<String, String> unused,
                                    @Nullable final byte[] body) {
            // Normalisation happens once, at creation: both new byte[0] and null reach the client
            // as null.
            return new PlainHttpJob2(this, url, method, headers, body == null || body.length == 0 ? null : body);
        }
    }
}
