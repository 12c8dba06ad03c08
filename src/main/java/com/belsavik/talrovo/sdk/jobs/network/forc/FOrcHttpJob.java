/*
 * Sends one request to the FOrc service and returns the response body as text. makeRequest first
 * gathers the common headers, then adds a session token and a location header when they are
 * available. It builds the URL from the hostname, the base path and the caller's path. The body is
 * then sent either through EncryptMeHttpJob or through a plain job from the factory. Header and
 * transport failures are returned unchanged; the status check runs only once a response exists.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import android.location.Location;

import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob2;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** Calls FOrc at https://{hostname}/forc{path}; a non-2xx answer fails with an HttpError of status and body. */
public class FOrcHttpJob {

    /**
     * Prefixed to every caller path, between the hostname and the endpoint path.
     */
    public static final String BASE_PATH = "/forc";
    public static final String HEADER_SESSION_TOKEN = "X-Session-Token";
    /** "latitude,longitude", sent when a location is known. */
    public static final String HEADER_LOCATION = "X-Location";
    /** "true" when the body is encrypted with the network key. */
    public static final String HEADER_ENCRYPTED_BODY = "X-Encrypted-Body";

    @Nonnull
    private final String hostname;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final AuthenticationTokenRepository authenticationTokenRepository;
    @Nonnull
    private final PlainHttpJob2.Factory plainHttpJobFactory;
    @Nonnull
    private final EncryptMeHttpJob encryptMeHttpJob;

    public FOrcHttpJob(@Nonnull final String hostname,
                       @Nonnull final CommonHeadersProvider commonHeadersProvider,
                       @Nonnull final AuthenticationTokenRepository authenticationTokenRepository,
                       @Nonnull final PlainHttpJob2.Factory plainHttpJobFactory,
                       @Nonnull final EncryptMeHttpJob encryptMeHttpJob) {
        this.hostname = hostname;
        this.commonHeadersProvider = commonHeadersProvider;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.encryptMeHttpJob = encryptMeHttpJob;
    }

    @Nonnull
    public JobResult<String> makeRequest(@Nonnull final HttpMethod method,
                                         @Nonnull final String path,
                                         @Nonnull final String body,
                                         final boolean encryptBody,
                                         @Nullable final Location location) {
        // A header failure stops the call before any token lookup or network work, and comes back
        // with a null success value.
        final JobResult<Map<String, String>> headersResult = commonHeadersProvider.provide();
        if (headersResult.hasFailed()) {
            return new JobResult<>(null, headersResult.getFailure());
        }
        // put is called on this map below, so the provider must return a modifiable map.
        final Map<String, String> headers = headersResult.getSuccess();
        final AuthenticationToken token = authenticationTokenRepository.getToken();
        // Without a stored token the request still goes out, just without the session header.
        if (token != null) {
            headers.put(HEADER_SESSION_TOKEN, token.getSessionToken());
        }
        if (location != null) {
            // Locale.US keeps the decimal separator a dot, and %f prints six decimals, so 51.5 and
            // -0.12 become "51.500000,-0.120000".
            headers.put(HEADER_LOCATION,
                    String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));
        }

        final String url = "https://" + hostname + BASE_PATH + path;
        final JobResult<HttpResponse> result;
        if (encryptBody) {
            // The marker header goes into the map before the encrypted job is called, so it
            // travels with that request; the plain branch never sets it.
            headers.put(HEADER_ENCRYPTED_BODY, "true");
            result = encryptMeHttpJob.execute(url, method, headers, body);
        } else {
            // The plain branch passes an empty map and sends the body as UTF-8 bytes.
            result = plainHttpJobFactory.create(url, method, headers, Collections.emptyMap(),
                    body.getBytes(StandardCharsets.UTF_8)).execute();
        }
        // A failure from either branch is returned as is, with no status handling.
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }

        final HttpResponse response = result.getSuccess();
        // The body is decoded before the status check, so an error response keeps its text inside
        // the HttpError.
        final String responseBody = new String(response.getResponseBody(), StandardCharsets.UTF_8);
        // Only 200 to 299 count as success: 204 returns an empty string, while 304 or 404 fail
        // with the body.
        if (response.getStatusCode() < 200 || response.getStatusCode() >= 300) {
            return new JobResult<>(null, new HttpError(response.getStatusCode(), responseBody));
        }
        return new JobResult<>(responseBody, null);
    }
}
