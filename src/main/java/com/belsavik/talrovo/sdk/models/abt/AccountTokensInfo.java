/*
 * Pairs the account's token list with the id of its primary tap-and-ride token; callers find that
 * token by matching the id against AccountToken.getTokenId. Nothing here checks that the id
 * appears in the list.
 */
package com.belsavik.talrovo.sdk.models.abt;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account's tokens and which of them is the primary tap-and-ride token (null when none is).
 */
public class AccountTokensInfo {

    @Nonnull
    private final List<AccountToken> tokens;
    @Nullable
    private final String primaryTapAndRideTokenId;

    public AccountTokensInfo(@Nonnull final List<AccountToken> tokens, @Nullable final String primaryTapAndRideTokenId) {
        // getTokens returns whatever ImmutableLists.copyOf produced here.
        this.tokens = ImmutableLists.copyOf(tokens);
        this.primaryTapAndRideTokenId = primaryTapAndRideTokenId;
    }

    @Nonnull
    public List<AccountToken> getTokens() {
        return tokens;
    }

    @Nullable
    public String getPrimaryTapAndRideTokenId() {
        return primaryTapAndRideTokenId;
    }
}
