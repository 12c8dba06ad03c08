/*
 * Bundles purchase items with saved-card payment data. The order constructor derives items through
 * PurchaseItem.fromOrder and keeps the order, the list constructor leaves the order null, and both
 * funnel into one private constructor that snapshots the items.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A card purchase: passes when built from an order, tickets when built from items.
 */
public class PurchaseRequestV1 {

    /**
     * Null exactly when the request was built from a bare item list, so getOrder tells the two
     * forms apart.
     */
    @Nullable
    private final Order order;
    @Nonnull
    private final List<PurchaseItem> items;
    @Nonnull
    private final SavedCardPaymentData paymentData;

    /**
     * Throws IllegalArgumentException, from fromOrder, when a selected product id is missing from
     * the order's available products.
     */
    public PurchaseRequestV1(@Nonnull final Order order, @Nonnull final SavedCardPaymentData paymentData) {
        this(order, PurchaseItem.fromOrder(order), paymentData);
    }

    public PurchaseRequestV1(@Nonnull final List<PurchaseItem> items, @Nonnull final SavedCardPaymentData paymentData) {
        this(null, items, paymentData);
    }

    private PurchaseRequestV1(@Nullable final Order order,
                              @Nonnull final List<PurchaseItem> items,
                              @Nonnull final SavedCardPaymentData paymentData) {
        this.order = order;
        this.items = ImmutableLists.copyOf(items);
        this.paymentData = paymentData;
    }

    @Nullable
    public Order getOrder() {
        return order;
    }

    @Nonnull
    public List<PurchaseItem> getItems() {
        return items;
    }

    @Nonnull
    public SavedCardPaymentData getPaymentData() {
        return paymentData;
    }
}
