package com.belsavik.talrovo.sdk.internal.models.ticket;

/**
 * Part of a Ticket. No job reads its content yet, so it holds none; all instances are equal.
 */
public class ValidityPeriod {

    @Override
    public boolean equals(final Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
