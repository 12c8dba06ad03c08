/*
 * Sends the card-association requests for stored value. The constructor fixes the base URL. post,
 * which both zero-value use cases call with their own path suffixes, checks login and builds a
 * JSON body from the payment data. It then adds the common headers and a stored-value bearer token
 * and sends the body through EncryptMeHttpJob. A 2xx response yields its text, other statuses
 * become an HttpError, and earlier failures are re-wrapped through AccountBrokerJob.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.EncryptMeHttpJob;
import com.belsavik.talrovo.sdk.jobs.token.EdgeAuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Posts a zero-value card transaction, encrypted (EncryptMeHttpJob), to the stored-value edge API.
 */
public class ZeroValueHttpJob {

    @Nonnull
    private final EncryptMeHttpJob encryptMeHttpJob;
    @Nonnull
    private final CommonHeadersProvider commonHeadersProvider;
    @Nonnull
    private final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final String baseUrl;

    public ZeroValueHttpJob(
            @Nonnull final EncryptMeHttpJob encryptMeHttpJob,
            @Nonnull final CommonHeadersProvider commonHeadersProvider,
            @Nonnull final EdgeAuthenticationTokenRepository edgeAuthenticationTokenRepository,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final String hostname,
            @Nonnull final String brandId) {
        this.encryptMeHttpJob = encryptMeHttpJob;
        this.commonHeadersProvider = commonHeadersProvider;
        this.edgeAuthenticationTokenRepository = edgeAuthenticationTokenRepository;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.baseUrl = "https://" + hostname + "/edge/storedvalue/v1/" + brandId + "/zerovalue/";
    }

    /** Posts the saved card's data (and the locales, when given); answers with the response text. */
    @Nonnull
    JobResult<String> post(
            @Nonnull final String path,
            @Nonnull final PaymentData paymentData,
            @Nullable final List<String> locale) {
        // Login is checked before any JSON or network work, so a logged-out user gets the
        // not-logged-in result with no request sent.
        if (!getLoginStatusUseCase.isLoggedIn()) {
            return AccountBrokerJob.notLoggedIn();
        }
        final JSONObject body = new JSONObject();
        try {
            // SavedCardPaymentData is tested first and is the only type that sends a security
            // code; the secure variant sends only its token.
            if (paymentData instanceof SavedCardPaymentData) {
                body.put("paymentToken", ((SavedCardPaymentData) paymentData).getToken());
                body.put("securityCode", ((SavedCardPaymentData) paymentData).getSecurityCode());
            } else if (paymentData instanceof SecureSavedCardPaymentData) {
                body.put("paymentToken", ((SecureSavedCardPaymentData) paymentData).getToken());
            } else {
                // Any other PaymentData type fails with an invalid-request code, and no request is
                // sent.
                return AccountBrokerJob.fail(UserServiceErrorConstants.CODE_INVALID_REQUEST, "Unsupported card data.");
            }
            body.put("emailAddress", paymentData.getEmailAddress());
            // With org.json, putting a null value removes the key, so a null list leaves locale
            // out of the body (a null email address likewise).
            body.put("locale", locale == null ? null : new JSONArray(locale));
        } catch (JSONException e) {
            // A JSONException while building the body is rethrown unchecked, not returned as a
            // failure.
            throw new IllegalArgumentException(e);
        }
        final JobResult<Map<String, String>> headers = commonHeadersProvider.provide();
        if (headers.hasFailed()) {
            return AccountBrokerJob.failedAs(headers);
        }
        final JobResult<String> token = edgeAuthenticationTokenRepository.getStoredValueToken();
        if (token.hasFailed()) {
            return AccountBrokerJob.failedAs(token);
        }
        // This writes into the map from the provider, so that map must be modifiable.
        headers.getSuccess().put("Authorization", "Bearer " + token.getSuccess());
        // Every body goes through EncryptMeHttpJob; there is no plain branch here.
        final JobResult<HttpResponse> result = encryptMeHttpJob.execute(
                baseUrl + path, HttpMethod.POST, headers.getSuccess(), body.toString());
        if (result.hasFailed()) {
            return AccountBrokerJob.failedAs(result);
        }
        final String text = new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
        final int status = result.getSuccess().getStatusCode();
        // status / 100 == 2 accepts 200 to 299: 204 gives an empty string, and 302 gives an
        // HttpError with the body.
        return status / 100 == 2 ? new JobResult<>(text, null) : new JobResult<>(null, new HttpError(status, text));
    }
}
