/*
 * Lists product restrictions through the broker, converting the "productRestrictions" array of the
 * answer into ProductRestriction objects.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lists the product restrictions an entitlement can be created for; no login needed.
 */
public class GetAvailableProductRestrictionsUseCase implements UseCase<List<ProductRestriction>> {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public GetAvailableProductRestrictionsUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    @Override
    public JobResult<List<ProductRestriction>> execute() {
        // needsLogin is false, so this call works while logged out. An answer without the array
        // fails with a JsonError instead of giving an empty list.
        return accountBrokerJob.read("account/productRestrictions", null, false,
                json -> accountBrokerJob.list(json, "productRestrictions", ProductRestriction.class));
    }
}
