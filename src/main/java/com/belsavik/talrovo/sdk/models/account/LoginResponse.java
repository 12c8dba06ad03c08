package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nonnull;

/**
 * The outcome of a successful login: the account now logged in.
 */
public class LoginResponse {

    @Nonnull
    private final UserAccount userAccount;

    public LoginResponse(@Nonnull final UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    @Nonnull
    public UserAccount getUserAccount() {
        return userAccount;
    }
}
