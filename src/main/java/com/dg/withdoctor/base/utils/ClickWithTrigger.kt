package com.dg.withdoctor.base.utils

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that ignores taps coming within time ms of the last accepted one, so a
 * double tap cannot start a screen or send a request twice. The first tap always counts. The
 * clicked view is passed to block.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    var lastClickTime = -1L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime < 0 || now - lastClickTime >= time) {
            lastClickTime = now
            block(this)
        }
    }
}
