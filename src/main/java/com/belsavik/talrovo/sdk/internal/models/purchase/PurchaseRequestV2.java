/*
 * Holds ticket items and secure saved-card payment data. Unlike V1 it has no order form, and the
 * item list is copied unmodifiable at construction, with null becoming empty.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * A card purchase of tickets paid with a secure saved card.
 */
public class PurchaseRequestV2 {

    @Nonnull
    private final List<PurchaseItem> items;
    @Nonnull
    private final SecureSavedCardPaymentData paymentData;

    /**
     * The payment data is stored as given, not copied.
     */
    public PurchaseRequestV2(@Nonnull final List<PurchaseItem> items,
                             @Nonnull final SecureSavedCardPaymentData paymentData) {
        this.items = ImmutableLists.copyOf(items);
        this.paymentData = paymentData;
    }

    @Nonnull
    public List<PurchaseItem> getItems() {
        return items;
    }

    @Nonnull
    public SecureSavedCardPaymentData getPaymentData() {
        return paymentData;
    }
}
