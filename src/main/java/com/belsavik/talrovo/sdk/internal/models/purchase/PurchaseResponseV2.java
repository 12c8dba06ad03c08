/*
 * A PurchaseResponse subclass with no state of its own; only its type sets it apart from
 * PurchaseResponseV1 and StoredValuePurchaseResponse.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

import javax.annotation.Nonnull;

public class PurchaseResponseV2 extends PurchaseResponse {

    public PurchaseResponseV2(@Nonnull final String purchaseId, @Nonnull final List<String> ticketIds,
            @Nonnull final Price totalPrice) {
        super(purchaseId, ticketIds, totalPrice);
    }
}
