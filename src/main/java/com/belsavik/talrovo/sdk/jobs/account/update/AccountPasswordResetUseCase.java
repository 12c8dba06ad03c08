/*
 * Requests a password reset for one email through "account/password/reset". Each instance is bound
 * to its email, and because the constructor is package-private, Factory, which holds the shared
 * AccountBrokerJob, is how code outside the package obtains one.
 */
package com.belsavik.talrovo.sdk.jobs.account.update;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import javax.annotation.Nonnull;

/**
 * Asks the server to send a password reset to the account with this email; no login needed.
 */
public class AccountPasswordResetUseCase implements UseCase<Void> {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;
    /**
     * Not checked here; a null or empty email is passed to the request as it is.
     */
    private final String email;

    AccountPasswordResetUseCase(@Nonnull final AccountBrokerJob accountBrokerJob, final String email) {
        this.accountBrokerJob = accountBrokerJob;
        this.email = email;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        // Passes false as the last argument, as the logout call does.
        return accountBrokerJob.call("account/password/reset", AccountBrokerJob.request("email", email), Void.class,
                false);
    }

    /**
     * Binds the broker job once so that callers only supply an email per reset.
     */
    public static class Factory {

        @Nonnull
        private final AccountBrokerJob accountBrokerJob;

        public Factory(@Nonnull final AccountBrokerJob accountBrokerJob) {
            this.accountBrokerJob = accountBrokerJob;
        }

        @Nonnull
        public AccountPasswordResetUseCase create(final String email) {
            return new AccountPasswordResetUseCase(accountBrokerJob, email);
        }
    }
}
