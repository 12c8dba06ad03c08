/*
 * Sends the old and new password to "account/password/change" through AccountBrokerJob.call and
 * returns its result, which carries no payload.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import javax.annotation.Nonnull;

/**
 * Changes the logged in account's password; the old one must match.
 */
public class AccountPasswordChangeUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public AccountPasswordChangeUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<Void> execute(final String oldPassword, final String newPassword) {
        // The trailing true differs from the false passed by the logout and reset calls.
        return accountBrokerJob.call("account/password/change",
                AccountBrokerJob.request("oldPassword", oldPassword, "newPassword", newPassword), Void.class, true);
    }
}
