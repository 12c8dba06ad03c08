/*
 * Creates an account from the username and password held by this instance; Factory binds them to a
 * shared broker for each creation. Because it is a UseCase, it can be run through
 * LoginSerialQueue.
 */
package com.belsavik.talrovo.sdk.jobs.account.create;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

/**
 * Creates a purchase account; it does not log in.
 */
public class CreateUserAccountUseCase implements UseCase<UserAccount> {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;
    private final String username;
    private final String password;

    /**
     * The constructor is package-private, so code outside this package creates instances through
     * Factory.
     */
    CreateUserAccountUseCase(
            @Nonnull final AccountBrokerJob accountBrokerJob,
            final String username,
            final String password) {
        this.accountBrokerJob = accountBrokerJob;
        this.username = username;
        this.password = password;
    }

    @Nonnull
    @Override
    public JobResult<UserAccount> execute() {
        // needsLogin is false, and unlike AccountBrokerJob.login nothing is saved, so the caller
        // stays logged out. A null username or password leaves that key out of the request.
        return accountBrokerJob.call("account/create",
                AccountBrokerJob.request("username", username, "password", password), UserAccount.class, false);
    }

    public static class Factory {

        @Nonnull
        private final AccountBrokerJob accountBrokerJob;

        public Factory(@Nonnull final AccountBrokerJob accountBrokerJob) {
            this.accountBrokerJob = accountBrokerJob;
        }

        @Nonnull
        public CreateUserAccountUseCase create(final String username, final String password) {
            return new CreateUserAccountUseCase(accountBrokerJob, username, password);
        }
    }
}
