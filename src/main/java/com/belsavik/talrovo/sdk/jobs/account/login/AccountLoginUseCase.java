/*
 * Sends the username, the password and the rememberMe flag to the "account/login" path through
 * AccountBrokerJob.login, which produces the LoginResponse.
 */
package com.belsavik.talrovo.sdk.jobs.account.login;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.LoginResponse;

import javax.annotation.Nonnull;

/**
 * Logs in with username and password; the login is remembered across app starts if asked.
 */
public class AccountLoginUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public AccountLoginUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<LoginResponse> login(final String username, final String password, final boolean rememberMe) {
        // rememberMe is passed twice, once inside the request body and once as login's own
        // argument, so both receive the same value from the one parameter.
        return accountBrokerJob.login("account/login",
                AccountBrokerJob.request("username", username, "password", password, "rememberMe", rememberMe),
                rememberMe);
    }
}
