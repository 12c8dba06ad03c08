package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A purchase account: its id and the username it logs in with.
 */
public class UserAccount {

    @Nonnull
    private final String accountId;
    @Nullable
    private final String username;

    public UserAccount(@Nonnull final String accountId, @Nullable final String username) {
        this.accountId = accountId;
        this.username = username;
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getUsername() {
        return username;
    }
}
