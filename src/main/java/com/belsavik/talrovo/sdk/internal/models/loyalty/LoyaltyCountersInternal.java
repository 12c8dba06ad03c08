/*
 * Pairs an account id with a list of loyalty counters and gives the pair value equality over both
 * fields.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

public class LoyaltyCountersInternal {

    @Nonnull
    private final String accountId;

    @Nonnull
    private final List<LoyaltyCounterInternal> counters;

    public LoyaltyCountersInternal(
            @Nonnull final String accountId,
            @Nonnull final List<LoyaltyCounterInternal> counters) {
        this.accountId = accountId;
        // Stores the given list reference with no copy or wrapper, and getCounters returns that
        // same reference, so equality reflects the list's contents at the moment equals is called.
        this.counters = counters;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final LoyaltyCountersInternal that = (LoyaltyCountersInternal) o;
        return Objects.equals(accountId, that.accountId)
                && Objects.equals(counters, that.counters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, counters);
    }

    @Nonnull
    public String getAccountId() {
        return accountId;
    }

    @Nonnull
    public List<LoyaltyCounterInternal> getCounters() {
        return counters;
    }
}
