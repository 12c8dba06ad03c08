/*
 * Completes a card association by posting to tokens/{tokenId} through ZeroValueHttpJob, with no
 * locales.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

import javax.annotation.Nonnull;

/**
 * Associates a bank card with the token id reserved by GetAssociateEMVCardInfoUseCase.
 */
public class ZeroValueTransactionsUseCase {

    @Nonnull
    private final ZeroValueHttpJob zeroValueHttpJob;

    public ZeroValueTransactionsUseCase(@Nonnull final ZeroValueHttpJob zeroValueHttpJob) {
        this.zeroValueHttpJob = zeroValueHttpJob;
    }

    @Nonnull
    public JobResult<Void> associateEMVCard(@Nonnull final String tokenId, @Nonnull final PaymentData paymentData) {
        // The response text is dropped: success yields a result with null on both sides, and
        // failure keeps only the failure.
        return new JobResult<>(null, zeroValueHttpJob.post("tokens/" + tokenId, paymentData, null).getFailure());
    }
}
