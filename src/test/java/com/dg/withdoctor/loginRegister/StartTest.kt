/*
 * Tests the two start paths for a user who is not signed in. With isFirst unset, launch opens the
 * three-page GuideActivity, and the enter button on its last page opens LoginActivity and sets
 * isFirst to "1". With isFirst already "1", launch goes straight to login.
 */
package com.dg.withdoctor.loginRegister

import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.loginRegister.activity.GuideActivity
import com.dg.withdoctor.loginRegister.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppCase() {

    @Test
    fun firstStartShowsTheGuideWhoseLastPageOpensLogin() {
        host.launch()
        val guide = host.await(GuideActivity::class.java)
        val pager = guide.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(3, pager.adapter!!.count)
        // The pager steps through the pages one at a time, and run(100) lets the change settle
        // before the button on page 2 is clicked.
        pager.currentItem = 1
        pager.currentItem = 2
        host.run(100)
        guide.viewsList[2].findViewById<ImageView>(R.id.btn_enter).performClick()
        host.await(LoginActivity::class.java)
        assertEquals("1", prefs.isFirst)
    }

    @Test
    fun laterStartWithoutUserGoesStraightToLogin() {
        prefs.setIsFirst("1")
        host.launch()
        host.await(LoginActivity::class.java)
    }
}
