package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * One line of a purchase request: a product, how many, and the unit price the rider was shown.
 */
public class PurchaseItem {

    private final int productId;
    private final int quantity;
    @Nonnull
    private final Price price;

    public PurchaseItem(final int productId, final int quantity, @Nonnull final Price price) {
        this.productId = productId;
        this.quantity = quantity;
        this.price = price;
    }

    /** One item per selected product, priced from the products on offer (IllegalArgumentException if not on offer). */
    @Nonnull
    public static List<PurchaseItem> fromOrder(@Nonnull final Order order) {
        final List<PurchaseItem> items = new ArrayList<>();
        for (final Map.Entry<Integer, Integer> selection : order.getSelectedProducts().entrySet()) {
            final Product product = order.getAvailableProducts().get(selection.getKey());
            if (product == null) {
                throw new IllegalArgumentException("Selected product " + selection.getKey() + " is not available");
            }
            items.add(new PurchaseItem(selection.getKey(), selection.getValue(), product.getPrice()));
        }
        return items;
    }

    public int getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }
}
