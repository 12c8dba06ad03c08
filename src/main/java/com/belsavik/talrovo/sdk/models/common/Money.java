/*
 * Value type for an amount and a currency code, compared by both fields and printed raw.
 */
package com.belsavik.talrovo.sdk.models.common;

import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * An amount of money in the currency's minor units (e.g. cents) with its ISO 4217 currency code.
 */
public class Money {

    private final int amount;
    @Nonnull
    private final String currency;

    public Money(final int amount, @Nonnull final String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public int getAmount() {
        return amount;
    }

    @Nonnull
    public String getCurrency() {
        return currency;
    }

    @Override
    public boolean equals(final Object o) {
        // Needs an exact class match plus equal amount and currency, so Money(100, "USD") never
        // equals Money(100, "EUR").
        return this == o || o != null && getClass() == o.getClass()
                && amount == ((Money) o).amount && currency.equals(((Money) o).currency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(amount, currency);
    }

    @Override
    public String toString() {
        // Prints the minor-unit amount unformatted: Money(1999, "USD") gives "1999 USD", not a
        // decimal price.
        return amount + " " + currency;
    }
}
