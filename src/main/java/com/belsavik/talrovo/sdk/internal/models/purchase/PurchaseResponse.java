/*
 * Shared base for purchase responses, holding a purchase id, the issued ticket ids and the total
 * price. Subclasses add no state and only pass their arguments up; the protected constructor
 * snapshots the ticket id list.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * FOrc's answer to an accepted purchase: its id, the tickets issued and the total charged.
 */
public abstract class PurchaseResponse {

    @Nonnull
    private final String purchaseId;
    @Nonnull
    private final List<String> ticketIds;
    @Nonnull
    private final Price totalPrice;

    protected PurchaseResponse(@Nonnull final String purchaseId,
                               @Nonnull final List<String> ticketIds,
                               @Nonnull final Price totalPrice) {
        this.purchaseId = purchaseId;
        // A null list here yields an empty list rather than failing.
        this.ticketIds = ImmutableLists.copyOf(ticketIds);
        this.totalPrice = totalPrice;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public List<String> getTicketIds() {
        return ticketIds;
    }

    @Nonnull
    public Price getTotalPrice() {
        return totalPrice;
    }
}
