/*
 * Public Parcelable snapshot of one loyalty counter: ids, start and expiry dates, a nullable
 * redeemedAt, currentCount, goalCount, status and contributing tickets.
 */
package com.belsavik.talrovo.sdk.models.loyalty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import java.util.Date

@Parcelize
data class LoyaltyCounter(
        val counterId: String,
        val groupId: String,
        val startedAt: Date,
        val expiresAt: Date,
        val redeemedAt: Date?,
        val currentCount: Int,
        val goalCount: Int,
        val status: String,
        val contributingTickets: List<LoyaltyContributingTicket>
) : Parcelable
