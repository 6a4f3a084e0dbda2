package com.dg.withdoctor.base.view

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the start edge of a card (its margin included) to the start of the list, instead of its
 * centre to the list's centre. A card more than half scrolled out gives way to the next one.
 */
class StartSnapHelper : LinearSnapHelper() {

    private fun helperOf(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
        else OrientationHelper.createVerticalHelper(layoutManager)

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val helper = helperOf(layoutManager)
        val distance = helper.getDecoratedStart(targetView) - helper.startAfterPadding
        return if (layoutManager.canScrollHorizontally()) intArrayOf(distance, 0) else intArrayOf(0, distance)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager !is LinearLayoutManager) return super.findSnapView(layoutManager)
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return null
        // At the end of a finite list the last card stays fully in view rather than snapping.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) return null
        val firstView = layoutManager.findViewByPosition(first) ?: return null
        val helper = helperOf(layoutManager)
        val visiblePart = helper.getDecoratedEnd(firstView) - helper.startAfterPadding
        return if (visiblePart >= helper.getDecoratedMeasurement(firstView) / 2) firstView
        else layoutManager.findViewByPosition(first + 1)
    }
}
