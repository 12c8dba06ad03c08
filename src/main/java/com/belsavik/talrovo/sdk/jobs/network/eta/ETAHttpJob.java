/*
 * Sends authenticated requests to the ETA endpoints and returns each outcome as a JobResult. The
 * request is built in four steps: collect the common headers, add a bearer token from the edge
 * token repository, build the URL with ETAUrlBuilder, then run a PlainHttpJob2 from the factory.
 * The first step that fails stops the sequence, and its failure is wrapped in an ETAHttpError.
 * Header and token failures get code 900, and failures of the HTTP job itself get code 200. Host
 * and brand ID are fixed at construction, so one instance always targets the same host and brand.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.ETAHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes HTTP requests to the ETA service and wraps the responses in {@link JobResult}s.
 */
class ETAHttpJob {

    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull
    private final String host;
    @Nonnull
    private final String brandId;

    ETAHttpJob(
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
            @Nonnull final String host,
            @Nonnull final String brandId) {
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.commonHeadersProvider = commonHeadersProvider;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.host = host;
        this.brandId = brandId;
    }

    /**
     * Makes an HTTP request to the ETA service.
     *
     * @return The response from the ETA service
     */
    @Nonnull
    public JobResult<HttpResponse> makeRequest(@Nonnull final String apiVersion,
                                               @Nonnull final HttpMethod httpMethod,
                                               @Nonnull final String path,
                                               @Nonnull final String body) {
        // Delegates with an empty query string rather than null.
        return makeRequest(apiVersion, httpMethod, path, body, "");
    }

    /**
     * Makes an HTTP request to the ETA service.
     *
     * @return The response from the ETA service
     */
    @Nonnull
    public JobResult<HttpResponse> makeRequest(@Nonnull final String apiVersion,
                                               @Nonnull final HttpMethod httpMethod,
                                               @Nonnull final String path,
                                               @Nonnull final String body,
                                               @Nonnull final String queryParameters) {
        // Headers are fetched first; if the provider fails, no token is requested and the failure
        // comes back as a code 900 error.
        final JobResult<Map<String, String>> commonHeadersResult = commonHeadersProvider.provide();
        if (commonHeadersResult.hasFailed()) {
            return notifyUnexpectedError(commonHeadersResult.getFailure());
        }

        // The Authorization entry is put into this returned map, so the provider must hand back a
        // mutable map; an immutable one would throw UnsupportedOperationException at the put
        // below.
        final Map<String, String> headers = commonHeadersResult.getSuccess();

        // A token failure also becomes code 900, the same code as a header failure, so only the
        // nested cause tells the two apart.
        final JobResult<String> etaTokenResult = edgeAuthenticationTokenRepository.getETAToken();
        if (etaTokenResult.hasFailed()) {
            return notifyUnexpectedError(etaTokenResult.getFailure());
        }

        // For a token "abc" the value is "Bearer abc"; put replaces any Authorization entry the
        // common headers already held.
        headers.put("Authorization", "Bearer " + etaTokenResult.getSuccess());

        // A fresh builder is made for each request because the builder keeps its fields between
        // builds; apiVersion is passed through, and the builder substitutes "v1" only when it is
        // null.
        final String url = new ETAUrlBuilder()
                .setHostname(host)
                .setBrandId(brandId)
                .setApiVersion(apiVersion)
                .setPath(path)
                .setQueryParameters(queryParameters)
                .build();

        // The body string is encoded as UTF-8 bytes; an empty body gives a zero-length array.
        final JobResult<HttpResponse> responseResult = plainHttpJobFactory.create(
                url,
                httpMethod,
                headers,
                Collections.emptyMap(),
                body.getBytes(StandardCharsets.UTF_8))
                .execute();
        // Only a failed HTTP job reaches here; a successful response is passed on without its
        // status being examined in this class.
        if (responseResult.hasFailed()) {
            return notifyHttpError(responseResult.getFailure());
        }

        // Rewraps the success with a null failure so the result type matches the method's own
        // JobResult.
        return new JobResult<>(responseResult.getSuccess(), null);
    }

    @Nonnull
    private JobResult<HttpResponse> notifyUnexpectedError(@Nonnull final Error error) {
        // Code 900 marks failures that happen before any request is sent, and the original error
        // is kept as the cause.
        ETAHttpError unexpectedError = new ETAHttpError(
                900,
                "Unexpected error.",
                error
        );
        return new JobResult<>(null, unexpectedError);
    }

    @Nonnull
    private JobResult<HttpResponse> notifyHttpError(@Nonnull final Error error) {
        // Code 200 marks a failure reported by the HTTP job, again keeping the original error as
        // the cause.
        ETAHttpError httpError = new ETAHttpError(
                200,
                "Underlying network error.",
                error
        );
        return new JobResult<>(null, httpError);
    }

}
