/*
 * Fetches the logged in account's entitlements through the shared AccountBrokerJob. execute reads
 * the "account/entitlements" path and hands the response JSON to the job's list helper, which maps
 * the "entitlements" field, as Entitlement objects, into the returned list of summaries.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.internal.models.account.Entitlement;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lists every entitlement of the logged in account, its account tokens' ones included.
 */
public class GetEntitlementUseCase implements UseCase<List<EntitlementSummary>> {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public GetEntitlementUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    @Override
    public JobResult<List<EntitlementSummary>> execute() {
        // The mapper lambda only runs on the JSON that read hands it, so how a failed request is
        // reported is decided inside AccountBrokerJob.
        return accountBrokerJob.read("account/entitlements", null, true,
                json -> accountBrokerJob.list(json, "entitlements", Entitlement.class));
    }
}
