/*
 * Tests MainActivity's start-up behaviour: the coach-mark overlay, the first-registration popup,
 * tab switching, and the double back press that moves the task to the back. It also covers the
 * version check, which shows an update dialog, a forced update or, when there is no update and
 * notifications are off, a prompt to open the notification settings. reseed edits the seed text so
 * that the server reports a forced update or no update.
 */
package com.dg.withdoctor.main

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dg.withdoctor.R
import com.dg.withdoctor.appointmentLive.activity.AppointmentLiveActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.dg.withdoctor.main.fragment.CooperativeFragment
import com.dg.withdoctor.main.fragment.HomeFragment
import com.dg.withdoctor.main.fragment.MineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class MainTest : MainCase() {

    /**
     * single throws unless exactly one fragment is not hidden, so this also checks that tabs
     * switch by hiding and showing fragments.
     */
    private fun shownTab(main: MainActivity) = main.supportFragmentManager.fragments.single { !it.isHidden }.javaClass

    @Test
    fun coachMarksFirstRegisterPopupTabsAndDoubleBack() {
        signIn("13800000001")
        // Clearing isGuide and setting isFirstRegister brings back both the coach marks and the
        // popup.
        prefs.isGuide = ""
        prefs.isFirstRegister = true
        val main = openMain()
        val guide = main.findViewById<ImageView>(R.id.img_guide)
        // Each click moves past one of three coach marks; after the third, the overlay is gone and
        // isGuide is "1".
        repeat(3) {
            assertEquals(View.VISIBLE, guide.visibility)
            guide.performClick()
            nextTap()
        }
        assertEquals(View.GONE, guide.visibility)
        assertEquals("1", prefs.isGuide)
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.img_first_register) != null }) { "first-registration popup not shown" }
        host.dialog!!.findViewById<View>(R.id.img_first_register).performClick()
        assertEquals(false, prefs.isFirstRegister)

        assertEquals(HomeFragment::class.java, shownTab(main))
        main.findViewById<View>(R.id.ll_cooperative).performClick()
        assertEquals(CooperativeFragment::class.java, shownTab(main))
        main.findViewById<View>(R.id.ll_mine).performClick()
        assertEquals(MineFragment::class.java, shownTab(main))
        main.findViewById<View>(R.id.ll_home).performClick()
        assertEquals(HomeFragment::class.java, shownTab(main))
        main.findViewById<View>(R.id.ll_create).performClick()
        host.await(AppointmentLiveActivity::class.java)
        host.top!!.onBackPressed()
        host.await(MainActivity::class.java)

        // The first back press only shows a toast; the second, shown below, moves the task to the
        // back.
        main.onBackPressed()
        awaitToast("再按一次退出与医在线")
        assertTrue(!shadowOf(main).isTaskMovedToBack)
        main.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }

    @Test
    fun newerVersionShowsChangeLogAndDownloadsThroughTheService() {
        signIn("13800000001")
        openMain()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_update) != null }) { "update dialog not shown" }
        assertTrue(host.texts().containsAll(listOf("修复已知问题", "优化直播体验")))
        val update = host.dialog!!.findViewById<TextView>(R.id.tv_update)
        update.performClick()
        // host.top being null means no activity is left, since the app exits once the download
        // finishes; the failure message shows the button text at that moment.
        check(host.until(10000) { host.top == null }) { "app did not exit after the download; button: ${update.text}" }
        assertEquals("下载中100%", update.text.toString())
        val apk = File(RuntimeEnvironment.getApplication().cacheDir, "download/withdoctor_1.1.0.apk")
        // 64 × 1024 = 65536 bytes is the size the file must have once the whole download is
        // written to the cache.
        assertEquals(64 * 1024L, apk.length())
    }

    @Test
    fun forcedUpdateExitsOnCancel() {
        // The replacement must match the seed's exact spacing, or nothing changes and the update
        // stays optional.
        reseed { it.replace("\"is_force\": 0", "\"is_force\": 1") }
        signIn("13800000001")
        openMain()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_exit) != null }) { "update dialog not shown" }
        host.dialog!!.findViewById<View>(R.id.tv_exit).performClick()
        check(host.until(3000) { host.top == null }) { "app still open" }
    }

    @Test
    fun noUpdateWithNotificationsOffPromptsToOpenTheSettings() {
        // Changing "code" from "2" to "1" makes the version check report no update, which leads to
        // the notification prompt.
        reseed { it.replace("\"code\": \"2\"", "\"code\": \"1\"") }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        signIn("13800000001")
        openMain()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_right) != null }) { "notification prompt not shown" }
        assertTrue(host.texts().contains("打开推送,不错过每一场精彩直播"))
        host.dialog!!.findViewById<View>(R.id.tv_right).performClick()
        // The confirm button opens the system notification settings, read from the shadow's next
        // started activity.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }
}
