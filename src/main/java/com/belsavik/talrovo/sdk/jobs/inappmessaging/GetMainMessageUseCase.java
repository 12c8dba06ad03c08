package com.belsavik.talrovo.sdk.jobs.inappmessaging;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import javax.annotation.Nonnull;

/**
 * The brand's main in-app message, addressed to the account when one is logged in.
 */
public class GetMainMessageUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public GetMainMessageUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<String> getMainMessage() {
        return accountBrokerJob.read("inappmessaging/main", null, false, json -> json.getString("message"));
    }
}
