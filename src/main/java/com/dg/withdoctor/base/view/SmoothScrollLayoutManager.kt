/*
 * A linear layout manager whose smooth scrolls move at a fixed physical speed, so scroll time
 * grows with distance.
 */
package com.dg.withdoctor.base.view

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SmoothScrollLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(recyclerView!!.context) {
            // At densityDpi pixels per inch, this is 150 ms per inch. At 480 dpi it gives 0.3125
            // ms per pixel, so 1000 px takes about 313 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                //返回：滑过1px时经历的时间(ms)。
                return 150f / displayMetrics!!.densityDpi
            }
        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
