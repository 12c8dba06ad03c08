/*
 * Creates an entitlement to a product restriction, either for the account as a whole or for one of
 * its tokens, through the broker's entitlement call, which needs a login.
 */
package com.belsavik.talrovo.sdk.jobs.account.create;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Entitles the logged in account, or one of its account tokens, to a product restriction.
 */
public class CreateEntitlementUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public CreateEntitlementUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<EntitlementSummary> execute(
            @Nonnull final ProductRestriction restriction,
            @Nullable final String proofOfEntitlementId) {
        // With a null tokenId the key is left out of the request, so this overload entitles the
        // account itself.
        return execute(null, restriction, proofOfEntitlementId);
    }

    @Nonnull
    public JobResult<EntitlementSummary> execute(
            @Nullable final String tokenId,
            @Nonnull final ProductRestriction restriction,
            @Nullable final String proofId) {
        // The restriction's id is sent as "productRestrictionId", and a null proof id leaves
        // "proofId" out.
        return accountBrokerJob.entitlement("account/entitlement/create", AccountBrokerJob.request(
                "tokenId", tokenId,
                "productRestrictionId", restriction.getProductRestrictionId(),
                "proofId", proofId));
    }
}
