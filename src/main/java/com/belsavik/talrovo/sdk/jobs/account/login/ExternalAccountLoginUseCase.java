/*
 * Logs in by sending a token and the rememberMe flag to "account/login/external" through the same
 * AccountBrokerJob.login method that password logins use.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;

import javax.annotation.Nonnull;

/**
 * Logs in with a token a third party obtained for the account.
 */
public class ExternalAccountLoginUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public ExternalAccountLoginUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<LoginResponse> execute(final String token, final boolean rememberMe) {
        // As with the password login, rememberMe goes both into the request and to login itself.
        return accountBrokerJob.login("account/login/external",
                AccountBrokerJob.request("token", token, "rememberMe", rememberMe), rememberMe);
    }
}
