/*
 * Scrolls its content sideways on its own, 2 pixels at a time about every 15 ms while started.
 * start posts one AutoPollTask, which re-posts itself after each step as long as running and
 * canRun hold, and stop clears running and removes the pending post.
 */
package com.dg.withdoctor.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

class AutoRollRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val TIME_AUTO_ROLL:Long = 15


    private var canRun = false
    private var running = false

    var autoPollTask:AutoPollTask?= AutoPollTask(this)

    fun start(){
        // Stopping first removes any pending post, so repeated start calls keep a single task
        // chain rather than speeding up.
        if (running) {
            stop()
        }
        canRun = true
        running = true
        postDelayed(autoPollTask, TIME_AUTO_ROLL)
    }

    fun stop(){
        running = false
        removeCallbacks(autoPollTask)
    }

    inner class AutoPollTask(reference: AutoRollRecyclerView) : Runnable {
        private val mReference: WeakReference<AutoRollRecyclerView>

        init {
            this.mReference = WeakReference<AutoRollRecyclerView>(reference)
        }

        override fun run() {
            val recyclerView = mReference.get()
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                recyclerView.scrollBy(2, 0)
                recyclerView.postDelayed(
                    recyclerView.autoPollTask,
                    recyclerView.TIME_AUTO_ROLL
                )
            }
        }
    }
}
