/*
 * Finds the account's primary tap-and-ride token by listing all tokens and matching each token id
 * against the primary id from the same answer. Listing failures pass through unchanged, and no
 * match gives a "not found" error.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import javax.annotation.Nonnull;

/**
 * The account token the account taps to ride with; fails with "not found" when it has none.
 */
public class GetPrimaryTapAndRideTokenUseCase {

    @Nonnull
    private final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase;

    GetPrimaryTapAndRideTokenUseCase(@Nonnull final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase) {
        this.getAccountTokensInfoUseCase = getAccountTokensInfoUseCase;
    }

    @Nonnull
    public JobResult<AccountToken> getPrimaryTapAndRideToken() {
        final JobResult<AccountTokensInfo> info = getAccountTokensInfoUseCase.getAccountTokensInfo();
        if (info.hasFailed()) {
            return AccountBrokerJob.failedAs(info);
        }
        // The first match wins. An empty list, or a null primary id, reaches the "not found"
        // result because equals(null) is false.
        for (final AccountToken token : info.getSuccess().getTokens()) {
            // equals is called on the token id rather than on the primary id, because
            // GetAccountTokensInfoUseCase rejects tokens without an id while the primary id may be
            // null.
            if (token.getTokenId().equals(info.getSuccess().getPrimaryTapAndRideTokenId())) {
                return new JobResult<>(token, null);
            }
        }
        return AccountBrokerJob.fail(UserServiceErrorConstants.CODE_NOT_FOUND, "No primary tap-and-ride token.");
    }
}
