package com.belsavik.talrovo.sdk.ui

import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.fragment.app.Fragment

/** The metrics of the display the fragment's resources are for; needs an attached fragment. */
internal val Fragment.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

internal fun DisplayMetrics.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this)

/** Uses the measured horizontal density (xdpi), so a length in mm is physical. */
internal fun DisplayMetrics.mmToPx(mm: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, this)
