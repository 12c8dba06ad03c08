/*
 * Wraps a Money value and forwards equality, hashing and printing to it.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import com.belsavik.talrovo.sdk.models.common.Money;

import javax.annotation.Nonnull;

/**
 * The price of a product or ticket.
 */
public class Price {

    @Nonnull
    private final Money money;

    public Price(@Nonnull final Money money) {
        this.money = money;
    }

    @Nonnull
    public Money getMoney() {
        return money;
    }

    @Override
    public boolean equals(final Object o) {
        // Two prices are equal exactly when their Money values are, and toString prints the same
        // text, so a Price over new Money(250, "EUR") gives "250 EUR".
        return this == o || o != null && getClass() == o.getClass() && money.equals(((Price) o).money);
    }

    @Override
    public int hashCode() {
        return money.hashCode();
    }

    @Override
    public String toString() {
        return money.toString();
    }
}
