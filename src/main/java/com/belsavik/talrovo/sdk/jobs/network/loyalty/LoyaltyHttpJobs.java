/*
 * Sends authenticated requests to the loyalty endpoints and returns each outcome as a JobResult.
 * makeRequest collects the common headers, adds a bearer loyalty token, builds the URL with
 * LoyaltyUrlBuilder and executes a PlainHttpJob2. The first step that fails stops the sequence and
 * becomes a LoyaltyError. A header failure becomes an unexpected error, a token failure a
 * failed-token error, and an HTTP job failure an underlying network error. getLoyaltyCounters is a
 * GET shortcut over makeRequest.
 */
package com.belsavik.talrovo.sdk.jobs.network.loyalty;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.loyalty.LoyaltyError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class LoyaltyHttpJobs {

    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final String host;
    @Nonnull
    private final String brandId;

    public LoyaltyHttpJobs(
            @Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final String host,
            @Nonnull final String brandId) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.commonHeadersProvider = commonHeadersProvider;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.host = host;
        this.brandId = brandId;
    }

    @Nonnull
    public JobResult<HttpResponse> getLoyaltyCounters(@Nonnull final String guid) {
        // The guid is inserted unencoded, so "42" gives "/accounts/42/loyalty"; the leading slash
        // is needed because LoyaltyUrlBuilder adds none.
        final String path = String.format("/accounts/%s/loyalty", guid);

        // An empty body is sent as zero bytes.
        return makeRequest(path, HttpMethod.GET, "");
    }

    @Nonnull
    public JobResult<HttpResponse> makeRequest(
            @Nonnull final String path,
            @Nonnull final HttpMethod httpMethod,
            @Nullable final String body) {
        // If the headers cannot be provided, no token is requested.
        final JobResult<Map<String, String>> commonHeadersResult = commonHeadersProvider.provide();
        if (commonHeadersResult.hasFailed()) {
            return notifyUnexpectedError(commonHeadersResult.getFailure());
        }

        final Map<String, String> headers = commonHeadersResult.getSuccess();

        // A token failure gets its own LoyaltyError factory, so it can be told apart from a header
        // failure.
        final JobResult<String> loyaltyTokenResult =
                edgeAuthenticationTokenRepository.getLoyaltyToken();
        if (loyaltyTokenResult.hasFailed()) {
            return notifyError(LoyaltyError.failedGettingTokenError(loyaltyTokenResult.getFailure()));
        }

        // put replaces any Authorization entry already in the headers, so the provider's map must
        // be mutable.
        headers.put("Authorization", "Bearer " + loyaltyTokenResult.getSuccess());

        // No query step exists here, so any query string has to be part of the path.
        final String url = new LoyaltyUrlBuilder()
                .setHostname(host)
                .setBrandId(brandId)
                .setPath(path)
                .build();

        // A null body is sent as an empty byte array rather than failing.
        final JobResult<HttpResponse> responseResult = plainHttpJobFactory.create(
                url,
                httpMethod,
                headers,
                Collections.emptyMap(),
                convertBodyToBytes(body)
        ).execute();

        if (responseResult.hasFailed()) {
            return notifyUnderlyingNetworkError(responseResult.getFailure());
        }

        return new JobResult<>(responseResult.getSuccess(), null);
    }

    @Nonnull
    private byte[] convertBodyToBytes(@Nullable final String body) {
        // A null body is treated as "", giving zero bytes; Objects.requireNonNullElse needs Java 9
        // or later.
        return Objects.requireNonNullElse(body, "").getBytes(StandardCharsets.UTF_8);
    }

    @Nonnull
    private JobResult<HttpResponse> notifyUnexpectedError(@Nonnull final Error error) {
        return notifyError(LoyaltyError.unexpectedError(error));
    }

    @Nonnull
    private JobResult<HttpResponse> notifyUnderlyingNetworkError(@Nonnull final Error error) {
        return notifyError(LoyaltyError.underlyingNetworkError(error));
    }

    @Nonnull
    private JobResult<HttpResponse> notifyError(@Nonnull final Error error) {
        // A failure result carries a null success value and the given error.
        return new JobResult<>(null, error);
    }
}
