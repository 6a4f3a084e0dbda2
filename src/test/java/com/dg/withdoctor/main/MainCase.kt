package com.dg.withdoctor.main

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.main.activity.MainActivity
import host.Host
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Helpers for the main screens: open Main as Welcome does, tap banner pages and list rows, pull to refresh. */
abstract class MainCase : AppCase() {

    /** Opens MainActivity with the extras WelcomeActivity gives it when the app was not opened from a push. */
    fun openMain(): MainActivity {
        host.launch(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("mobData", "null"))
        return host.await(MainActivity::class.java)
    }

    /** Replaces the stub server by one seeded from seed.json changed by [edit]. */
    fun restartServer(edit: (String) -> String) {
        host.close()
        val seed = File.createTempFile("seed", ".json")
        seed.deleteOnExit()
        seed.writeText(edit(File("stubs/server/seed.json").readText()))
        System.setProperty("stub.seed", seed.path)
        try {
            host = Host()
        } finally {
            System.clearProperty("stub.seed")
        }
    }

    /** Taps the banner page showing item [index] of the [size] items in the banner. */
    fun tapBanner(banner: MZBannerView<*>, index: Int, size: Int) {
        banner.pause()
        val pager = banner.getChildAt(0) as ViewPager
        pager.setCurrentItem(pager.currentItem - pager.currentItem % size + index, false)
        host.run(100)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
    }

    /** Runs the app until [millis] have passed on the app's clock (e.g. so that a next tap is not taken for a double tap). */
    fun elapse(millis: Long) {
        val start = SystemClock.elapsedRealtime()
        host.until(millis * 20) { SystemClock.elapsedRealtime() - start >= millis }
    }

    /** The ids of a list's rows. */
    fun ids(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { it!!.javaClass.getMethod("getId").invoke(it) }

    /** Taps row [position] of a list. */
    fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        check(host.until(3000) { list.findViewHolderForAdapterPosition(position) != null }) { "row $position not shown" }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Drags a finger [dy] pixels down (negative: up) over [view], as for pull to refresh or load more. */
    fun pull(view: ViewGroup, dy: Float) {
        val x = view.width / 2f
        val y0 = view.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, y0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, y0 + dy * i / 10)
        send(MotionEvent.ACTION_UP, y0 + dy)
    }
}
