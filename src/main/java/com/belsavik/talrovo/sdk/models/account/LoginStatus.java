package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nullable;

/**
 * Who is logged in: logged in exactly when there is a user account.
 */
public class LoginStatus {

    @Nullable
    private final UserAccount userAccount;

    public LoginStatus(@Nullable final UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isLoggedIn() {
        return userAccount != null;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }
}
