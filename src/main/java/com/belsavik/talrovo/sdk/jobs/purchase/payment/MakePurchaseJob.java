/*
 * Sends fare purchase requests to the FOrc backend and turns the replies into typed JobResults.
 * Each purchase method serializes its request with the JsonConverter, picks an FOrcEndpoint, and
 * builds the path with the combined brand id. It then calls makeForcRequest, which attaches the
 * platform's last known location and decides whether to encrypt the body. A failed request becomes
 * a PurchaseError wrapping the network error for card payments, or an HttpErrorMapper result for
 * stored value. A serialization or parsing failure becomes a JsonError. All fields are final and
 * set in the constructor, so the methods share no mutable state and need no call order.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.Stopwatch;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpErrorMapper;
import com.belsavik.talrovo.sdk.jobs.network.PathBuilder;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;

/**
 * Makes a purchase using a card or stored value.
 */
public class MakePurchaseJob {

    @Nonnull
    private final JsonConverter jsonConverter;

    @Nonnull
    private final FOrcHttpJob forcHttpJob;

    @Nonnull
    private final PlatformGeolocationService platformGeolocationService;

    @Nonnull
    private final String brandId;

    /**
     * Global switch: a request body is encrypted only when this flag and the endpoint's
     * shouldEncryptRequestBody are both true.
     */
    private final boolean encryptionEnabled;

    public MakePurchaseJob(@Nonnull final JsonConverter jsonConverter,
                           @Nonnull final FOrcHttpJob forcHttpJob,
                           @Nonnull final PlatformGeolocationService platformGeolocationService,
                           @Nonnull final String brandId,
                           final boolean encryptionEnabled) {
        this.jsonConverter = jsonConverter;
        this.forcHttpJob = forcHttpJob;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * <p>
     * Using FOrc, sends a PurchaseRequest object which can be for either tickets or passes.
     * </p>
     * If the request for a fare contract/fare contracts purchase is successful, returns:
     * <ul>
     *     <li>A PurchaseResponse</li>
     * </ul>
     * Otherwise, it returns a JsonError or an underlying network error.
     */
    @Nonnull
    JobResult<PurchaseResponseV1> purchaseWithCardV1(@Nullable final String subBrandId,
                                                     @Nonnull final String traderId,
                                                     @Nonnull final PurchaseRequestV1 request) {
        final String jsonToUpload;
        // Serialization happens before any network work, so a request that cannot be converted
        // returns a JsonError with a zero duration and nothing is sent.
        try {
            jsonToUpload = jsonConverter.convert(request);
        } catch (final JSONException exception) {
            final Error jsonConvertError = new JsonError(exception.getMessage());
            return new JobResult<>(null, jsonConvertError, 0L);
        }

        final FOrcEndpoint endpoint;
        // A request carrying an order goes to the passes endpoint, and one without an order goes
        // to the V1 tickets endpoint, so the same request type serves both fare kinds.
        if (request.getOrder() != null) {
            endpoint = FOrcEndpoint.PURCHASE_PASSES_WITH_CARD;
        } else {
            endpoint = FOrcEndpoint.PURCHASE_TICKETS_WITH_CARD_V1;
        }
        // Unlike the V2 and stored-value paths, the V1 path also fills the user id segment, here
        // with the trader id.
        final String path = new PathBuilder(endpoint.getPath())
                .setBrandId(createFullBrandId(this.brandId, subBrandId))
                .setUserId(traderId)
                .build();

        // Only the network call is timed, so the duration excludes serialization and response
        // parsing; the same duration is reported on the network-failure, parse-failure and success
        // results.
        final Stopwatch timeTakenStopwatch = Stopwatch.start();
        final JobResult<String> forcResult = makeForcRequest(
                endpoint.getHttpMethod(),
                path,
                jsonToUpload,
                endpoint.shouldEncryptRequestBody()
        );
        final long timeTakenInMs = timeTakenStopwatch.stop();

        if (forcResult.hasFailed()) {
            // Card purchases wrap any failure from makeForcRequest in a PurchaseError rather than
            // mapping server error identifiers.
            final Error underlyingNetworkError = createUnderlyingNetworkError(forcResult.getFailure());
            return new JobResult<>(null, underlyingNetworkError, timeTakenInMs);
        }

        final String rawJson = forcResult.getSuccess();
        final PurchaseResponseV1 response;
        try {
            // A body that does not parse as PurchaseResponseV1 yields a JsonError even though FOrc
            // reported success for the request.
            response = jsonConverter.convert(rawJson, PurchaseResponseV1.class);
        } catch (JSONException e) {
            final Error purchaseError = new JsonError(e.getMessage());
            return new JobResult<>(null, purchaseError, timeTakenInMs);
        }

        return new JobResult<>(response, null, timeTakenInMs);
    }

    /**
     * <p>
     * Using FOrc, sends a PurchaseRequest object which must be for tickets.
     * </p>
     * If the request for a fare contract/fare contracts purchase is successful, returns:
     * <ul>
     *     <li>A PurchaseResponse</li>
     * </ul>
     * Otherwise, it returns a JsonError or an underlying network error.
     */
    @Nonnull
    JobResult<PurchaseResponseV2> purchaseWithCardV2(@Nullable final String subBrandId,
                                                     @Nonnull final PurchaseRequestV2 request) {
        // One try block covers both serialization and response parsing, so a JSONException from
        // either step becomes the same JsonError; none of these results carry a duration.
        try {
            final String jsonToUpload = jsonConverter.convert(request);

            // V2 has a single tickets endpoint and no user id segment in the path, so no order
            // check is made.
            final FOrcEndpoint endpoint = FOrcEndpoint.PURCHASE_TICKETS_WITH_CARD_V2;
            final String path = new PathBuilder(endpoint.getPath())
                    .setBrandId(createFullBrandId(this.brandId, subBrandId))
                    .build();
            final JobResult<String> forcResult = makeForcRequest(
                    endpoint.getHttpMethod(),
                    path,
                    jsonToUpload,
                    endpoint.shouldEncryptRequestBody()
            );

            if (forcResult.hasFailed()) {
                final Error underlyingNetworkError = createUnderlyingNetworkError(forcResult.getFailure());
                return new JobResult<>(null, underlyingNetworkError);
            }

            final String rawJson = forcResult.getSuccess();
            final PurchaseResponseV2 response = jsonConverter.convert(rawJson, PurchaseResponseV2.class);

            return new JobResult<>(response, null);
        } catch (JSONException e) {
            final Error purchaseError = new JsonError(e.getMessage());
            return new JobResult<>(null, purchaseError);
        }
    }

    /**
     * <p>
     * Using FOrc, sends a StoredValuePurchaseRequest object which can be for either tickets or
     * passes.
     * </p>
     * If the request for a fare contract/fare contracts purchase is successful, returns:
     * <ul>
     *     <li>A StoredValuePurchaseResponse</li>
     * </ul>
     * Otherwise, it returns a JsonError or a mapped purchase error.
     */
    @Nonnull
    JobResult<StoredValuePurchaseResponse> purchaseWithStoredValue(@Nullable final String subBrandId,
                                                                   @Nonnull final StoredValuePurchaseRequest request) {
        // Like V2, serialization and parsing share one JSONException handler, and no duration is
        // recorded.
        try {
            final String jsonToUpload = jsonConverter.convert(request);
            final FOrcEndpoint endpoint;
            // Same choice as V1: a request with an order goes to the passes endpoint, and one
            // without goes to the tickets endpoint.
            if (request.getOrder() != null) {
                endpoint = FOrcEndpoint.PURCHASE_PASSES_WITH_STORED_VALUE;
            } else {
                endpoint = FOrcEndpoint.PURCHASE_TICKETS_WITH_STORED_VALUE;
            }
            final String path = new PathBuilder(endpoint.getPath())
                    .setBrandId(createFullBrandId(this.brandId, subBrandId))
                    .build();
            final JobResult<String> forcResult = makeForcRequest(
                    endpoint.getHttpMethod(),
                    path,
                    jsonToUpload,
                    endpoint.shouldEncryptRequestBody()
            );

            // Stored-value failures go through an HttpErrorMapper in the PurchaseError domain that
            // maps the two listed server identifiers to dedicated PurchaseError codes; a new
            // mapper is built on each failed call.
            if (forcResult.hasFailed()) {
                final HttpErrorMapper httpErrorMapper = new HttpErrorMapper.Builder(PurchaseError.DOMAIN)
                        .addErrorMapping(
                                "SVA_INSUFFICIENT_FUNDS",
                                PurchaseError.CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE
                        ).addErrorMapping(
                                "SVA_ALTERED",
                                PurchaseError.CODE_STORED_VALUE_ALTERED
                        )
                        .build();
                return new JobResult<>(null, httpErrorMapper.mapError(forcResult.getFailure()));
            }

            final String rawJson = forcResult.getSuccess();
            final StoredValuePurchaseResponse response =
                    jsonConverter.convert(rawJson, StoredValuePurchaseResponse.class);

            return new JobResult<>(response, null);
        } catch (JSONException e) {
            final Error purchaseError = new JsonError(e.getMessage());
            return new JobResult<>(null, purchaseError);
        }
    }

    /**
     * Makes a FOrc request with the last known location.
     *
     * @param httpMethod             HTTP method of the request.
     * @param path                   The path.
     * @param jsonToUpload           The JSON to upload in the body.
     * @param shouldEncryptJsonToUpload Whether or not the upload JSON should be encrypted
     * @return A JobResult.
     */
    @Nonnull
    private JobResult<String> makeForcRequest(@Nonnull final HttpMethod httpMethod,
                                              @Nonnull final String path,
                                              @Nonnull final String jsonToUpload,
                                              final boolean shouldEncryptJsonToUpload) {
        // Encryption needs both the endpoint's request and the global flag. The location is read
        // from the geolocation service on every request rather than cached in this class.
        JobResult<String> jobResult = forcHttpJob.makeRequest(
                httpMethod,
                path,
                jsonToUpload,
                (shouldEncryptJsonToUpload && encryptionEnabled),
                platformGeolocationService.getLastKnownLocation()
        );

        // On failure a new result is built holding only the failure, so any duration in the
        // original result is dropped; on success the original result is returned unchanged.
        if (jobResult.hasFailed()) {
            return new JobResult<>(null, jobResult.getFailure());
        }

        return jobResult;
    }

    /**
     * Joins brand and sub-brand with a hyphen: brand "ab" with sub-brand "c" gives "ab-c", while a
     * sub-brand that StringUtils.isEmpty reports as empty leaves "ab" as it is.
     */
    @Nonnull
    private String createFullBrandId(@Nonnull final String brandCode, @Nullable final String subBrandCode) {
        if (StringUtils.isEmpty(subBrandCode)) {
            return brandCode;
        }
        return brandCode + "-" + subBrandCode;
    }

    /**
     * Single place where card-payment network failures are wrapped, shared by both card methods.
     */
    @Nonnull
    private Error createUnderlyingNetworkError(@Nonnull final Error underlyingError) {
        return PurchaseError.underlyingNetworkError(underlyingError);
    }

}
