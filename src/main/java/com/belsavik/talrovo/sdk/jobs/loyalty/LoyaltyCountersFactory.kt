/*
 * Maps internal loyalty models to their public Parcelable counterparts, going from the counters
 * list down through each counter to its contributing tickets. The three convert overloads are
 * chosen by argument type. Each one builds a new object field by field and keeps list order.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty

import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyContributingTicketInternal
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyContributingTicket
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounter
import com.belsavik.talrovo.sdk.models.loyalty.LoyaltyCounters

object LoyaltyCountersFactory {

    fun convert(loyaltyCountersInternal: LoyaltyCountersInternal): LoyaltyCounters {
        val counters = loyaltyCountersInternal.counters.map {
            // The qualified call resolves to the LoyaltyCounterInternal overload by argument type.
            // An empty counters list gives LoyaltyCounters with an empty list.
            LoyaltyCountersFactory.convert(it)
        }

        return LoyaltyCounters(
            counters = counters
        )
    }

    /**
     * Fields copy across without checks. For example, currentCount 3 and goalCount 5 stay 3 and 5,
     * and status is passed through as it is.
     */
    fun convert(loyaltyCounterInternal: LoyaltyCounterInternal): LoyaltyCounter {
        return LoyaltyCounter(
            counterId = loyaltyCounterInternal.counterId,
            groupId = loyaltyCounterInternal.groupId,
            startedAt = loyaltyCounterInternal.startedAt,
            expiresAt = loyaltyCounterInternal.expiresAt,
            redeemedAt = loyaltyCounterInternal.redeemedAt,
            currentCount = loyaltyCounterInternal.currentCount,
            goalCount = loyaltyCounterInternal.goalCount,
            status = loyaltyCounterInternal.status,
            contributingTickets = loyaltyCounterInternal.contributingTickets.map {
                // Each ticket keeps only its ticketId.
                convert(it)
            }
        )
    }

    fun convert(loyaltyContributingTicketInternal: LoyaltyContributingTicketInternal): LoyaltyContributingTicket {
        return LoyaltyContributingTicket(
                ticketId = loyaltyContributingTicketInternal.ticketId
        )
    }
}
