/*
 * Public Parcelable record of one ticket, identified only by ticketId.
 */
package com.belsavik.talrovo.sdk.models.loyalty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltyContributingTicket(
    val ticketId: String
): Parcelable
