/*
 * Starts a 3DS card association. It posts to accounts/{accountId}/3ds through ZeroValueHttpJob,
 * passing the locales, and reads the challenge id and URL from the JSON reply into a
 * Challenge3DSResponse.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.storedvalue.Challenge3DSResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Associates a bank card with an account; its token stays pending until the 3DS challenge is met.
 */
public class ZeroValueTransactions3DSUseCase {

    @Nonnull
    private final ZeroValueHttpJob zeroValueHttpJob;

    public ZeroValueTransactions3DSUseCase(@Nonnull final ZeroValueHttpJob zeroValueHttpJob) {
        this.zeroValueHttpJob = zeroValueHttpJob;
    }

    @Nonnull
    public JobResult<Challenge3DSResponse> associateEMVCard(
            @Nonnull final String accountId,
            @Nonnull final PaymentData paymentData,
            @Nullable final List<String> locale) {
        // The path is relative to ZeroValueHttpJob's base URL, so it has no leading slash.
        final JobResult<String> result = zeroValueHttpJob.post("accounts/" + accountId + "/3ds", paymentData, locale);
        if (result.hasFailed()) {
            // Every failure from the post, including not being logged in, is passed on retyped
            // through failedAs.
            return AccountBrokerJob.failedAs(result);
        }
        try {
            // Both fields are required: a reply that is not a JSON object, or that lacks
            // challengeId or challengeUrl, ends up as a JsonError.
            final JSONObject json = new JSONObject(result.getSuccess());
            return new JobResult<>(
                    new Challenge3DSResponse(json.getString("challengeId"), json.getString("challengeUrl")), null);
        } catch (JSONException e) {
            return new JobResult<>(null, new JsonError(e.getMessage()));
        }
    }
}
