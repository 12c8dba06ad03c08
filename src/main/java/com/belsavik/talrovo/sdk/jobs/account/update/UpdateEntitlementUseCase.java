/*
 * Updates one entitlement of the account, identified by its id, through
 * AccountBrokerJob.entitlement. updateProofId sends the id with a new proof id to
 * "account/entitlement/update", and cancelEntitlement sends only the id to
 * "account/entitlement/cancel". Each returns the entitlement summary that entitlement produces.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Changes an entitlement of the logged in account: its proof id, or cancels it.
 */
public class UpdateEntitlementUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public UpdateEntitlementUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<EntitlementSummary> updateProofId(
            @Nonnull final EntitlementSummary entitlement,
            @Nullable final String proofOfEntitlementId) {
        // Only the entitlement's id is read from the summary. proofOfEntitlementId is nullable and
        // is passed to request even when it is null.
        return accountBrokerJob.entitlement("account/entitlement/update", AccountBrokerJob.request(
                "entitlementId", entitlement.getEntitlementId(), "proofId", proofOfEntitlementId));
    }

    @Nonnull
    public JobResult<EntitlementSummary> cancelEntitlement(@Nonnull final EntitlementSummary entitlement) {
        return accountBrokerJob.entitlement("account/entitlement/cancel",
                AccountBrokerJob.request("entitlementId", entitlement.getEntitlementId()));
    }
}
