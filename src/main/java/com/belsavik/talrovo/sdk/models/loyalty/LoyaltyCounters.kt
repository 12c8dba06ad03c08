/*
 * Parcelable wrapper holding the list of counters the factory produces.
 */
package com.belsavik.talrovo.sdk.models.loyalty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoyaltyCounters(
    val counters: List<LoyaltyCounter>
): Parcelable
