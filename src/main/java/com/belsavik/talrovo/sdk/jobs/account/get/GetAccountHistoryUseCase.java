/*
 * Asks the broker, with a login required, for the account history in a given format and returns
 * the "history" string from the answer.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logged in account's history between two dates (inclusive; null leaves that end open).
 */
public class GetAccountHistoryUseCase {

    @Nonnull
    private final AccountBrokerJob accountBrokerJob;

    public GetAccountHistoryUseCase(@Nonnull final AccountBrokerJob accountBrokerJob) {
        this.accountBrokerJob = accountBrokerJob;
    }

    @Nonnull
    public JobResult<String> getAccountHistory(
            final int format,
            @Nullable final String mimeType,
            @Nullable final Date fromDate,
            @Nullable final Date toDate) {
        // Dates are sent as epoch milliseconds, and a null date leaves its key out; format is
        // always sent. An answer without "history" fails with a JsonError.
        return accountBrokerJob.read("account/history", AccountBrokerJob.request(
                "format", format,
                "mimeType", mimeType,
                "from", fromDate == null ? null : fromDate.getTime(),
                "to", toDate == null ? null : toDate.getTime()), true, json -> json.getString("history"));
    }
}
