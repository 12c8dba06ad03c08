/*
 * Sends a token id and a new label to the broker with a login required; a successful result
 * carries no value.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.AccountBrokerJob;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Renames one of the logged-in account's tokens.
 */
public class UpdateTokenLabelUseCase {

    @Nonnull
    private final AccountBrokerJob broker;

    UpdateTokenLabelUseCase(@Nonnull final AccountBrokerJob broker) {
        this.broker = broker;
    }

    @Nonnull
    public JobResult<Void> updateTokenLabel(@Nonnull final String tokenId, @Nullable final String label) {
        // A null label leaves the "label" key out of the request instead of sending JSON null.
        return broker.call("abt/token/label", AccountBrokerJob.request("tokenId", tokenId, "label", label),
                Void.class, true);
    }
}
