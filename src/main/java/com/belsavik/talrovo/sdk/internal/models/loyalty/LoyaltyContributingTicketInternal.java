/*
 * Wraps one ticket id and bases equality and hashing on that id alone, so two instances for the
 * same ticket collapse to one in a HashSet.
 */
package com.belsavik.talrovo.sdk.internal.models.loyalty;

import javax.annotation.Nonnull;

/**
 * A ticket that counted towards a loyalty counter.
 */
public class LoyaltyContributingTicketInternal {

    @Nonnull
    private final String ticketId;

    public LoyaltyContributingTicketInternal(@Nonnull final String ticketId) {
        this.ticketId = ticketId;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Override
    public boolean equals(final Object o) {
        // Comparing getClass rather than using instanceof stops a subclass instance from equalling
        // a base instance.
        return this == o || o != null && getClass() == o.getClass()
                && ticketId.equals(((LoyaltyContributingTicketInternal) o).ticketId);
    }

    @Override
    public int hashCode() {
        return ticketId.hashCode();
    }
}
