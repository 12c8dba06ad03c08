/*
 * Fetches one account's autoload list. It gathers the common headers, adds a bearer token for the
 * stored-value scope, and issues a GET with an empty body to the v4 accounts endpoint. A 200 body
 * is then converted into GetAutoloadsResponse with JsonConverter. Each step returns early with its
 * own failure, so a header failure never requests a token and a token failure never reaches the
 * network.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.storedvalue.GetAutoloadsResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

/** Reads an account's autoloads from the edge API with the stored-value token; failures pass as they are. */
public class GetAutoloadsResponseRepository {

    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final String host;
    @Nonnull
    private final String brandId;

    public GetAutoloadsResponseRepository(
            @Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final JsonConverter jsonConverter,
            @Nonnull final String host,
            @Nonnull final String brandId) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.jsonConverter = jsonConverter;
        this.host = host;
        this.brandId = brandId;
    }

    /**
     * accountId is placed into the path without escaping, so it should not contain slashes or
     * reserved characters.
     */
    @Nonnull
    public JobResult<GetAutoloadsResponse> getFromNetwork(@Nonnull final String accountId) {
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        // The token comes from EdgeAuthenticationTokenRepository's per-scope cache, so repeated
        // calls within the token's lifetime make no broker round trip.
        final JobResult<String> tokenResult = edgeAuthenticationTokenRepository.getStoredValueToken();
        if (tokenResult.hasFailed()) {
            return new JobResult<>(null, tokenResult.getFailure());
        }
        final Map<String, String> headers = headersResult.getSuccess();
        // This mutates the provided header map, so it must be modifiable.
        headers.put("Authorization", "Bearer " + tokenResult.getSuccess());

        final String url = String.format("https://%s/edge/api/v4/%s/accounts/%s/autoloads", host, brandId, accountId);
        // A GET with an empty map and a zero-length body.
        final JobResult<HttpResponse> responseResult = plainHttpJobFactory
                .create(url, HttpMethod.GET, headers, Collections.emptyMap(), new byte[0])
                .execute();
        // A transport failure is passed through unchanged, before any status or body handling.
        if (responseResult.hasFailed()) {
            return new JobResult<>(null, responseResult.getFailure());
        }

        final HttpResponse response = responseResult.getSuccess();
        // The body is decoded before the status check, so a non-200 HttpError still carries the
        // server's text.
        final String body = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // Only exactly 200 is success here: 201 or 204 become an HttpError carrying the decoded
        // body.
        if (response.getStatusCode() != 200) {
            return new JobResult<>(null, new HttpError(response.getStatusCode(), body));
        }
        // Parse errors come back as a JsonError with the exception's localized message instead of
        // propagating.
        try {
            return new JobResult<>(jsonConverter.convert(body, GetAutoloadsResponse.class), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getLocalizedMessage()));
        }
    }
}
