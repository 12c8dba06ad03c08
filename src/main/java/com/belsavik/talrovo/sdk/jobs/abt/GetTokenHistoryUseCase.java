/*
 * Fetches one page of a token's history as raw JSON text, after checking the limit and the date
 * range locally.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.error.constants.UserServiceErrorConstants;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * One page of a token's history as JSON text: "entries" and "nextCursor" (absent on the last page).
 */
public class GetTokenHistoryUseCase {

    @Nonnull
    private final AccountBrokerJob broker;

    GetTokenHistoryUseCase(@Nonnull final AccountBrokerJob broker) {
        this.broker = broker;
    }

    @Nonnull
    public JobResult<String> getTokenHistory(
            @Nonnull final String tokenId,
            final long limit,
            @Nullable final String cursor,
            @Nullable final Date start,
            @Nullable final Date end) {
        // Example: a limit of 0 fails with CODE_INVALID_REQUEST before any network call is made.
        if (limit <= 0) {
            return AccountBrokerJob.fail(UserServiceErrorConstants.CODE_INVALID_REQUEST, "The limit must be positive.");
        }
        // Equal start and end pass; only a start strictly after the end is rejected, and a missing
        // date leaves that end of the range open.
        if (start != null && end != null && start.after(end)) {
            return AccountBrokerJob.fail(UserServiceErrorConstants.CODE_INVALID_REQUEST, "The start is after the end.");
        }
        // Dates are sent as epoch milliseconds, and a null cursor, start or end leaves its key
        // out. With the String response type, the body is returned as unparsed text.
        return broker.call("abt/token/history", AccountBrokerJob.request(
                "tokenId", tokenId,
                "limit", limit,
                "cursor", cursor,
                "start", start == null ? null : start.getTime(),
                "end", end == null ? null : end.getTime()), String.class, true);
    }
}
