package com.dg.withdoctor.base.view

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth-scrolls a row to the top (start) of the list rather than just into view.
 */
class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
