/*
 * Shared fixtures for the purchase tests. gbp wraps an amount in a GBP Price. product builds a
 * Product from an id, a price and station ids, with fixed filler for every other field. order
 * assembles an Order from {id, unit price, quantity} triples.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseTestData {

    private PurchaseTestData() {
    }

    /**
     * The amount goes to Money unchanged. Callers treat it as hundredths: MakePurchaseJobTest
     * describes 300 as 3.00.
     */
    public static Price gbp(final int amount) {
        return new Price(new Money(amount, "GBP"));
    }

    /**
     * The station ids become the product's station list in the order given. The reference is
     * derived from the id, for example "ref-7".
     */
    public static Product product(final int id, final int price, final Integer... stationIds) {
        return new Product(false, Arrays.asList(stationIds), "ref-" + id, "ADULT", null, id, "journey-1", 5,
                "Product " + id, gbp(price), null, null, 1, null, 1, null, null, null,
                Collections.emptyList(), Collections.emptyList(), false, Collections.emptyList(),
                Collections.emptyList());
    }

    /** An order selecting, for each {product id, unit price, quantity}, that product. */
    public static Order order(final int[][] selections) {
        // Both maps are keyed by product id, so a repeated id in selections overwrites the earlier
        // price and quantity.
        final Map<Integer, Product> products = new HashMap<>();
        final Map<Integer, Integer> selected = new HashMap<>();
        for (final int[] selection : selections) {
            products.put(selection[0], product(selection[0], selection[1]));
            selected.put(selection[0], selection[2]);
        }
        // Product 99 is always available but never selected, which proves that totals ignore
        // unselected products. A selection that used id 99 would have its price replaced by 5000
        // while keeping its quantity.
        products.put(99, product(99, 5000));
        final List<String> keys = Collections.singletonList("key");
        // The order id, a start timestamp of 0 and a single selection key are fixed for every
        // order built here.
        return new Order.Builder().setOrderId("order-1").setStartTimeStamp(0L).setSelectionKeys(keys)
                .setAvailableProducts(products).setSelectedProducts(selected).build();
    }
}
