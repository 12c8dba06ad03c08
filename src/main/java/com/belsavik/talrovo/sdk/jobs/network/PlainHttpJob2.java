package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.network.PlatformHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One HTTP request through the platform's client. Any status that arrives is a success; only a
 * transport failure fails the job. The query map's entries are appended to the URL, encoded; an
 * empty body is sent as none (HttpURLConnection turns a GET with a body into a POST).
 */
public class PlainHttpJob2 {

    @Nonnull
    private final PlatformHttpClient httpClient;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    @Nonnull
    private final String url;
    @Nonnull
    private final HttpMethod method;
    @Nonnull
    private final Map<String, String> headers;
    @Nullable
    private final byte[] body;

    PlainHttpJob2(@Nonnull final PlatformHttpClient httpClient,
                  @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
                  @Nonnull final String url,
                  @Nonnull final HttpMethod method,
                  @Nonnull final Map<String, String> headers,
                  @Nullable final byte[] body) {
        this.httpClient = httpClient;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    @Nonnull
    public JobResult<HttpResponse> execute() {
        try {
            return new JobResult<>(httpClient.execute(url, method, headers, body), null);
        } catch (IOException | RuntimeException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convert(e));
        }
    }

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
                                    @Nonnull final Map<String, String> queryParameters,
                                    @Nullable final byte[] body) {
            return new PlainHttpJob2(httpClient, exceptionToErrorConverter, withQuery(url, queryParameters),
                    method, headers, body == null || body.length == 0 ? null : body);
        }

        @Nonnull
        private static String withQuery(@Nonnull final String url, @Nonnull final Map<String, String> query) {
            if (query.isEmpty()) {
                return url;
            }
            final StringBuilder builder = new StringBuilder(url);
            char separator = !url.contains("?") ? '?' : url.endsWith("?") || url.endsWith("&") ? 0 : '&';
            try {
                for (final Map.Entry<String, String> entry : query.entrySet()) {
                    if (separator != 0) {
                        builder.append(separator);
                    }
                    separator = '&';
                    builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return builder.toString();
        }
    }
}
