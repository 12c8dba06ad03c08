/*
 * Reads the "account/rewards/magicLink" path through AccountBrokerJob and returns the "link"
 * string of the response JSON as the result.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import javax.annotation.Nonnull;

/**
 * A link that opens the logged in account's rewards page.
 */
public class GetRewardsMagicLinkUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public GetRewardsMagicLinkUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    /**
     * This class has no execute; callers use getRewardsMagicLink directly.
     */
    @Nonnull
    public JobResult<String> getRewardsMagicLink() {
        return accountBrokerJob.read("account/rewards/magicLink", null, true, json -> json.getString("link"));
    }
}
