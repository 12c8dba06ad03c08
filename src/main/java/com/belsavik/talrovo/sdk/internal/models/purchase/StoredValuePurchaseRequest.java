/*
 * Holds the items of a stored-value purchase, together with the order when it was built from one;
 * a null order marks the item-list form.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** A stored-value purchase: passes when built from an order, tickets when built from items. */
public class StoredValuePurchaseRequest {

    @Nullable
    private final Order order;
    @Nonnull
    private final List<PurchaseItem> items;

    /**
     * Throws IllegalArgumentException when a selected product is not among the order's available
     * products.
     */
    public StoredValuePurchaseRequest(@Nonnull final Order order) {
        this.order = order;
        this.items = PurchaseItem.fromOrder(order);
    }

    public StoredValuePurchaseRequest(@Nonnull final List<PurchaseItem> items) {
        this.order = null;
        // Copies the list so later changes by the caller cannot reach the request; null becomes an
        // empty list.
        this.items = ImmutableLists.copyOf(items);
    }

    @Nullable
    public Order getOrder() {
        return order;
    }

    @Nonnull
    public List<PurchaseItem> getItems() {
        return items;
    }
}
