package com.dg.withdoctor.main

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView

/** Helpers for the main screens: tap banner pages, read list ids. */
abstract class MainCase : AppCase() {

    /** Taps the banner page showing item [index] of the [size] items in the banner. */
    fun tapBanner(banner: MZBannerView<*>, index: Int, size: Int) {
        banner.pause()
        val pager = banner.getChildAt(0) as ViewPager
        pager.setCurrentItem(pager.currentItem - pager.currentItem % size + index, false)
        host.run(100)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
    }

    /** The ids of a list's rows. */
    fun ids(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { it!!.javaClass.getMethod("getId").invoke(it) }
}
