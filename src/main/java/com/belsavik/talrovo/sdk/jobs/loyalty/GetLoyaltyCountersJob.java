/*
 * Fetches the signed-in user's loyalty counters and returns them as a JobResult that holds either
 * the parsed counters or an error. getLoyaltyCounters runs its steps in a fixed order: read the
 * login status, require a logged-in user, call the loyalty HTTP job with the account id, require
 * status 200, then parse the UTF-8 body as JSON. Every failure goes through notifyError. It passes
 * loyalty-domain errors through unchanged and wraps errors from any other domain as an unexpected
 * loyalty error, so callers receive loyalty-domain errors.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.loyalty.LoyaltyError;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.network.loyalty.LoyaltyHttpJobs;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class GetLoyaltyCountersJob {

    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final LoyaltyHttpJobs loyaltyCountersHttpJobs;

    public GetLoyaltyCountersJob(
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final LoyaltyHttpJobs loyaltyCountersHttpJobs,
            @Nonnull final JsonConverter jsonConverter) {

        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.jsonConverter = jsonConverter;
        this.loyaltyCountersHttpJobs = loyaltyCountersHttpJobs;
    }

    @Nonnull
    public JobResult<LoyaltyCountersInternal> getLoyaltyCounters() {

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();

        if (loginStatusResult.hasFailed()) {
            return notifyError(loginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        final UserAccount userAccount = loginStatus.getUserAccount();


        // The account is read before this check but is used only after it, once a user is known to
        // be logged in.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(LoyaltyError.noUserLoggedInError());
        }

        final JobResult<HttpResponse> loyaltyCountersResult =
                loyaltyCountersHttpJobs.getLoyaltyCounters(userAccount.getAccountId());

        if (loyaltyCountersResult.hasFailed()) {
            return notifyError(loyaltyCountersResult.getFailure());
        }

        final HttpResponse httpResponse = loyaltyCountersResult.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        // The body is decoded before the status check so that a non-200 body can be carried inside
        // the HttpError.
        final String responseBody = new String(httpResponse.getResponseBody(), StandardCharsets.UTF_8);

        // Only exactly 200 counts as success, so a 201 or 204 is reported as an underlying network
        // error.
        if (statusCode != 200) {
            return notifyUnderlyingNetworkError(new HttpError(statusCode, responseBody));
        }

        final LoyaltyCountersInternal loyaltyCounters;

        try {
            loyaltyCounters = jsonConverter.convert(responseBody, LoyaltyCountersInternal.class);
        } catch (JSONException e) {
            // Only JSONException is caught here; it becomes a JsonError wrapped as an unexpected
            // loyalty error, while unchecked exceptions from convert propagate.
            return notifyUnexpectedError(new JsonError(e.getLocalizedMessage()));
        }

        return new JobResult<>(loyaltyCounters, null);
    }

    @Nonnull
    private JobResult<LoyaltyCountersInternal> notifyUnexpectedError(@Nonnull final Error error) {
        return notifyError(LoyaltyError.unexpectedError(error));
    }

    @Nonnull
    private JobResult<LoyaltyCountersInternal> notifyUnderlyingNetworkError(@Nonnull final Error error) {
        return notifyError(LoyaltyError.underlyingNetworkError(error));
    }

    @Nonnull
    private JobResult<LoyaltyCountersInternal> notifyError(@Nonnull final Error error) {
        // Errors already in the loyalty domain are returned as they are. Anything else, such as a
        // login-status or HTTP-job failure, goes to notifyUnexpectedError, which wraps it and
        // calls back here. The wrapped error must therefore carry LoyaltyError.DOMAIN for this
        // pair of calls to end.
        if (error.getDomain().equals(LoyaltyError.DOMAIN)) {
            return new JobResult<>(null, error);
        }
        return notifyUnexpectedError(error);
    }
}
