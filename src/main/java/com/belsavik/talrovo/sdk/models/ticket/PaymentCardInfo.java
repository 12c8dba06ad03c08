package com.belsavik.talrovo.sdk.models.ticket;

/**
 * The payment card a ticket was bought with. No job reads its content yet, so it holds
 * none; all instances are equal.
 */
public class PaymentCardInfo {

    @Override
    public boolean equals(final Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
