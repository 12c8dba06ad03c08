/*
 * Builds the broker URL, the common headers and the JSON envelope for one call, optionally
 * encrypts the envelope and posts it. It then checks the status, decrypts the reply and parses it.
 * Each step returns a failed result on its first error. Any GeneralSecurityException,
 * JSONException or RuntimeException in the send-and-parse block becomes a converted error. Only a
 * parsed 2xx reply reaches the response consumer.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.network.ResponseHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends one broker request, {"header": {...}, "body": ...}, encrypted with the network key when
 * encryption is on, and parses the answer, {"header": {...}, "errorList": [...], "body": ...}. Every
 * answer is handed to BrokerResponseConsumer with the session token the request carried. Broker
 * errors stay in the response; callers map them.
 */
public class BrokerHttpJob {

    @Nonnull
    private final String hostname;
    @Nonnull
    private final String brandId;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final SDKEncryptionManager.Factory encryptionManagerFactory;
    @Nonnull
    private final PlainHttpJob.Factory plainHttpJobFactory;
    @Nonnull
    private final BrokerResponseConsumer brokerResponseConsumer;
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final boolean encryptionEnabled;

    public BrokerHttpJob(@Nonnull final String hostname,
                         @Nonnull final String brandId,
                         @Nonnull final CommonHeadersProvider commonHeadersProvider,
                         @Nonnull final SDKEncryptionManager.Factory encryptionManagerFactory,
                         @Nonnull final PlainHttpJob.Factory plainHttpJobFactory,
                         @Nonnull final JsonConverter jsonConverter,
                         @Nonnull final BrokerResponseConsumer brokerResponseConsumer,
                         @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter,
                         final boolean encryptionEnabled) {
        this.hostname = hostname;
        this.brandId = brandId;
        this.commonHeadersProvider = commonHeadersProvider;
        this.encryptionManagerFactory = encryptionManagerFactory;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.brokerResponseConsumer = brokerResponseConsumer;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * @param body the request body as JSON text
     */
    @Nonnull
    public JobResult<BrokerResponse> execute(@Nonnull final String path,
                                             @Nonnull final JSONObject header,
                                             @Nonnull final String body) {
        // Hostname, brand and encryption flag are fixed per instance; only the path changes
        // between calls.
        final String url = new BrokerUrlBuilder()
                .setHostname(hostname)
                .setBrandId(brandId)
                .setPath(path)
                .setEncryption(encryptionEnabled)
                .build();
        // If the headers cannot be provided, the call stops before any bytes are built or sent.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        try {
            // The envelope is joined as text. The header is serialised through JSONObject.toString
            // and the body is inserted verbatim, so the body must already be JSON text; "{}" gives
            // {"header":{...},"body":{}}.
            byte[] requestBytes = ("{\"header\":" + header + ",\"body\":" + body + "}")
                    .getBytes(StandardCharsets.UTF_8);
            if (encryptionEnabled) {
                // The whole envelope is encrypted, header included, using a manager created for
                // this call.
                requestBytes = encryptionManagerFactory.create().encrypt(requestBytes);
            }
            // Every broker call is a POST to the built URL.
            final JobResult<HttpResponse> httpResult = plainHttpJobFactory.create(url, HttpMethod.POST,
                    headersResult.getSuccess(), Collections.emptyMap(), requestBytes).execute();
            if (httpResult.hasFailed()) {
                return new JobResult<>(null, httpResult.getFailure());
            }
            final HttpResponse httpResponse = httpResult.getSuccess();
            byte[] responseBytes = httpResponse.getResponseBody();
            // Integer division keeps only the hundreds digit, so 200 and 204 pass while 304 and
            // 500 do not. A non-2xx reply becomes an HttpError whose description is the body as
            // received, undecrypted, which HttpErrorMapper can read an errorCode from.
            if (httpResponse.getStatusCode() / 100 != 2) {
                return new JobResult<>(null, new HttpError(httpResponse.getStatusCode(),
                        new String(responseBytes, StandardCharsets.UTF_8)));
            }
            if (encryptionEnabled) {
                // Decryption runs only after the status check, so it applies only to 2xx replies.
                responseBytes = encryptionManagerFactory.create().decrypt(responseBytes);
            }
            final BrokerResponse brokerResponse = parse(new String(responseBytes, StandardCharsets.UTF_8));
            // The consumer receives the token the request was sent with, or "" when the header had
            // none, together with the parsed reply.
            brokerResponseConsumer.accept(brokerResponse, header.optString("sessionToken", ""));
            return new JobResult<>(brokerResponse, null);
        } catch (GeneralSecurityException | JSONException | RuntimeException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convert(e));
        }
    }

    @Nonnull
    private static BrokerResponse parse(@Nonnull final String text) throws JSONException {
        // The top level must be a JSON object or parsing throws; a missing header or errorList
        // gives null.
        final JSONObject json = new JSONObject(text);
        final JSONObject headerJson = json.optJSONObject("header");
        // isNull is true for both a missing key and a JSON null, so either case gives a null token
        // or expiry.
        final ResponseHeader header = headerJson == null ? null : new ResponseHeader(
                headerJson.isNull("sessionToken") ? null : headerJson.getString("sessionToken"),
                headerJson.isNull("sessionTokenExpiry") ? null : headerJson.getLong("sessionTokenExpiry"));
        final JSONArray errorsJson = json.optJSONArray("errorList");
        List<BrokerError> errors = null;
        if (errorsJson != null) {
            errors = new ArrayList<>();
            for (int i = 0; i < errorsJson.length(); i++) {
                final JSONObject error = errorsJson.getJSONObject(i);
                // Each entry must be an object with an integer code, or the call fails with a
                // converted error; an absent message becomes null.
                errors.add(new BrokerError(error.getInt("code"), error.optString("message", null)));
            }
        }
        // The body stays a raw org.json value (object, array, string or number) for callers to
        // convert, and JSON null becomes null.
        return new BrokerResponse(header, errors, json.isNull("body") ? null : json.get("body"));
    }
}
