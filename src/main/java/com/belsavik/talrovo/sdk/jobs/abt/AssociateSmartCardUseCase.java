/*
 * Associates a smart card with the logged-in account by sending the card fields through the shared
 * token-list call of GetAccountTokensInfoUseCase. From that answer it keeps only the token list. A
 * failure from that call, including a local "not logged in", is passed on unchanged under the list
 * type.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Adds a smart card to the logged-in account; answers with the account's tokens afterwards.
 */
public class AssociateSmartCardUseCase {

    /**
     * This is the shared parser of token-list answers, so the tokens from this call are built and
     * validated the same way as a plain listing.
     */
    @Nonnull
    private final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase;

    AssociateSmartCardUseCase(@Nonnull final GetAccountTokensInfoUseCase getAccountTokensInfoUseCase) {
        this.getAccountTokensInfoUseCase = getAccountTokensInfoUseCase;
    }

    @Nonnull
    public JobResult<List<AccountToken>> associateSmartCard(
            @Nullable final String cardId,
            @Nullable final String cardIdType,
            @Nullable final String cardNumber,
            @Nullable final String cardIssuer) {
        // Any null card field is left out of the request body, so the server receives only the
        // fields that were given.
        final JobResult<AccountTokensInfo> result = getAccountTokensInfoUseCase.call("abt/smartcard/associate",
                AccountBrokerJob.request(
                        "cardId", cardId,
                        "cardIdType", cardIdType,
                        "cardNumber", cardNumber,
                        "cardIssuer", cardIssuer));
        // failedAs moves the error into a result of the list type; on success the primary
        // tap-and-ride id from the answer is dropped.
        return result.hasFailed()
                ? AccountBrokerJob.failedAs(result)
                : new JobResult<>(result.getSuccess().getTokens(), null);
    }
}
