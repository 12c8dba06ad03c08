/*
 * Totals an order by walking PurchaseItem.fromOrder and insisting on a single currency. When
 * nothing is selected, it takes the currency from the first offered product.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseItem;
import com.belsavik.talrovo.sdk.models.common.Money;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Iterator;

import javax.annotation.Nonnull;

/** Sum of each selected product's price times its quantity; zero in the offer's currency if none. */
public class GetTotalPriceOfSelectedProductsFunction {

    @Nonnull
    public Price apply(@Nonnull final Order order) {
        int total = 0;
        String currency = null;
        for (final PurchaseItem item : PurchaseItem.fromOrder(order)) {
            final Money price = item.getPrice().getMoney();
            // The first item fixes the currency, and any later item in another currency throws
            // instead of being converted.
            if (currency != null && !currency.equals(price.getCurrency())) {
                throw new IllegalArgumentException("Mixed currencies " + currency + " and " + price.getCurrency());
            }
            currency = price.getCurrency();
            // Two items at 250 plus one at 400 give 900. The sum is plain int arithmetic.
            total += price.getAmount() * item.getQuantity();
        }
        if (currency == null) {
            final Iterator<Product> offered = order.getAvailableProducts().values().iterator();
            // With no selected items and no offered products, the currency code is empty. Which
            // product counts as first follows the iteration order of the map's values.
            currency = offered.hasNext() ? offered.next().getPrice().getMoney().getCurrency() : "";
        }
        return new Price(new Money(total, currency));
    }
}
