/*
 * Tests the Mine tab of MainActivity for two seeded accounts. mineTab signs in, opens Main, taps
 * the tab and waits until six profile fields show the expected texts, then returns the tab's view.
 * The tests click rows on that view and check which screen or dialog each row opens.
 */
package com.dg.withdoctor.main

import android.view.View
import android.widget.TextView
import com.dg.withdoctor.R
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.dg.withdoctor.main.fragment.MineFragment
import com.dg.withdoctor.personInformation.PersonCase
import com.dg.withdoctor.personInformation.activity.*
import org.junit.Assert.*
import org.junit.Test

class MineTabTest : PersonCase() {

    /** Signs in, opens Main as Welcome does and taps 我的; returns the tab once its texts are in [texts]. */
    private fun mineTab(phone: String, vararg texts: String): View {
        signIn(phone)
        val main = openMain()
        main.findViewById<View>(R.id.ll_mine).performClick()
        val ids = listOf(R.id.tv_name, R.id.tv_work, R.id.tv_city, R.id.tv_hospital, R.id.tv_department, R.id.tv_staging_coin)
        // The fragment is looked up again on every poll, because its view may not exist when the
        // tab is first tapped.
        fun tab() = main.supportFragmentManager.fragments.firstOrNull { it is MineFragment }?.view
        // The six field texts are compared in order with texts; a missing tab gives null, which
        // never equals the list, so polling continues.
        check(host.until(10000) { tab()?.let { t -> ids.map { t.findViewById<TextView>(it).text.toString() } } == texts.toList() })
        return tab()!!
    }

    @Test
    fun mineTabShowsTheProfileAndEachRowOpensItsScreen() {
        // This account has a doctor profile with a title, city, hospital, department and 10 held
        // coins.
        val tab = mineTab("13800000003", "王教授", "主任医师", "城市: 深圳市", "医院: 深圳市人民医院", "科室: 肿瘤科", "暂存10与医币")
        tab.findViewById<View>(R.id.img_earnings_help).performClick()
        val help = host.await(WebFormatActivity::class.java)
        assertEquals("暂存与医币帮助", help.intent.getStringExtra("type"))
        assertTrue(help.intent.getStringExtra("webData")!!.contains("打赏先暂存"))
        help.finish()
        host.await(MainActivity::class.java)

        val rows = listOf(
            R.id.tv_staging_coin to MineEarningsActivity::class.java, R.id.ll_information to MineInformationActivity::class.java,
            R.id.ll_share to ShareAppActivity::class.java, R.id.ll_wallet to MineWalletActivity::class.java,
            R.id.ll_message to MessageActivity::class.java, R.id.ll_cooperation to CooperationActivity::class.java,
            R.id.ll_personnel_service to ContactUsActivity::class.java, R.id.ll_feedback to FeedBackActivity::class.java,
            R.id.ll_about to AboutUsActivity::class.java)
        // Each row must open its own screen; the screen is finished and Main awaited before the
        // next row is tried.
        for ((row, screen) in rows) {
            tab.findViewById<View>(row).performClick()
            host.await(screen).finish()
            host.await(MainActivity::class.java)
        }
    }

    @Test
    fun clearingTheCacheAsksFirst() {
        // This account has no title, "无" for city, hospital and department, and 0 held coins.
        val tab = mineTab("13800000002", "李经理", "", "城市: 无", "医院: 无", "科室: 无", "暂存0与医币")
        tab.findViewById<View>(R.id.ll_cache).performClick()
        assertTrue(host.texts().contains("是否清除缓存？"))
        // The left button dismisses the dialog without clearing anything.
        host.dialog!!.findViewById<View>(R.id.tv_left).performClick()
        assertNull(host.dialog)
        nextTap()
        tab.findViewById<View>(R.id.ll_cache).performClick()
        host.dialog!!.findViewById<View>(R.id.tv_right).performClick()
        awaitToast("清除成功")
        // After clearing, the cache size reads "0K".
        assertEquals("0K", tab.findViewById<TextView>(R.id.tv_cache).text.toString())
    }
}
