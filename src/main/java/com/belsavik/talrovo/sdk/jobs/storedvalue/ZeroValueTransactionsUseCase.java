package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.abt.AbtErrors;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Associates a bank card with the account token reserved by GetAssociateEMVCardInfoUseCase,
 * through a zero-value transaction.
 */
public class ZeroValueTransactionsUseCase {

    @Nonnull
    private final ZeroValueHttpJob zeroValueHttpJob;

    public ZeroValueTransactionsUseCase(@Nonnull final ZeroValueHttpJob zeroValueHttpJob) {
        this.zeroValueHttpJob = zeroValueHttpJob;
    }

    @Nonnull
    public JobResult<Void> associateEMVCard(@Nonnull final String tokenId, @Nonnull final PaymentData paymentData) {
        final JobResult<JSONObject> body = zeroValueHttpJob.cardBody(paymentData);
        if (body.hasFailed()) {
            return AbtErrors.failedAs(body);
        }
        return new JobResult<>(null, zeroValueHttpJob.post("tokens/" + tokenId, body.getSuccess()).getFailure());
    }
}
