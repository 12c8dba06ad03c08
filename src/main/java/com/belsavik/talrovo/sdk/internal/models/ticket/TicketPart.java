package com.belsavik.talrovo.sdk.internal.models.ticket;

/**
 * A part of a Ticket that no job reads yet: it holds nothing, so all parts of one kind are equal.
 */
public abstract class TicketPart {

    @Override
    public boolean equals(final Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
