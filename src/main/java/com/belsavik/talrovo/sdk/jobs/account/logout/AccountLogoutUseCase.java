/*
 * Logs out by first wiping the stored login through GetLoginStatusUseCase and only then calling
 * "account/logout" on the broker.
 */
package com.belsavik.talrovo.sdk.jobs.account.logout;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;

import javax.annotation.Nonnull;

/**
 * Logs out on the server and drops the local login, even when the server cannot be reached.
 */
public class AccountLogoutUseCase implements UseCase<Void> {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public AccountLogoutUseCase(
            @Nonnull final AccountBrokerJob accountBrokerJob,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase) {
        this.accountBrokerJob = accountBrokerJob;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Clearing before the call means the local login is gone whatever the broker answers; a
        // failed call comes back in the JobResult but does not bring the login back.
        getLoginStatusUseCase.clear();
        // Void.class means no response payload is mapped.
        return accountBrokerJob.call("account/logout", null, Void.class, false);
    }
}
