/*
 * Tests what a signed-in user meets at start and how a session ends. WelcomeActivity shows a
 * splash ad with a skip countdown before Main, or goes straight to Main when the seeded data lack
 * the ad or its image. A session can end through an expired token or through logout on the Mine
 * tab; both clear prefs.userId and leave no MainActivity. Each reseed call comes before signIn and
 * launch.
 */
package com.dg.withdoctor.loginRegister

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.loginRegister.activity.LoginActivity
import com.dg.withdoctor.loginRegister.activity.WelcomeActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class SessionTest : AppCase() {

    @Test
    fun loggedInStartShowsTheSplashAdCountingDownThenMain() {
        signIn("13800000001")
        // launch returns the started activity, and for a signed-in user that is WelcomeActivity.
        val welcome = host.launch() as WelcomeActivity
        val skip = welcome.findViewById<TextView>(R.id.tv_ad_time)
        // The skip label counts down, and it reads "跳过0" by the time Main opens, so the countdown
        // runs to its end before Main is shown.
        check(host.until(10000) { skip.text.toString() == "跳过2" })
        assertEquals(View.VISIBLE, welcome.findViewById<View>(R.id.re_welcome).visibility)
        assertNotNull(welcome.findViewById<ImageView>(R.id.img_advertising).drawable)
        host.await(MainActivity::class.java)
        assertEquals("跳过0", skip.text.toString())
    }

    @Test
    fun skipLeavesTheSplashAdAtOnce() {
        signIn("13800000001")
        val welcome = host.launch() as WelcomeActivity
        val skip = welcome.findViewById<TextView>(R.id.tv_ad_time)
        // Waiting for "跳过3" makes the tap land early in the countdown.
        check(host.until(10000) { skip.text.toString() == "跳过3" })
        tap(skip)
        host.await(MainActivity::class.java)
        // The countdown stopped before its end.
        assertNotEquals("跳过0", skip.text.toString())
    }

    @Test
    fun withoutSplashAdTheStartGoesStraightToMain() {
        // The entry keyed "1" under "ads", which this test treats as the splash ad, is removed
        // from the seed JSON.
        reseed { text -> JsonParser.parseString(text).asJsonObject.apply { getAsJsonObject("ads").remove("1") }.toString() }
        signIn("13800000001")
        val welcome = host.launch()
        host.await(MainActivity::class.java)
        // The ad container is never made visible.
        assertEquals(View.GONE, welcome.findViewById<View>(R.id.re_welcome).visibility)
    }

    @Test
    fun aSplashAdWhoseImageIsGoneDoesNotHoldUpTheStart() {
        // Renaming the image path leaves the ad pointing at a file the server does not have, yet
        // the start still reaches Main.
        reseed { it.replace("uploads/ad/splash.png", "uploads/ad/splash") }
        signIn("13800000001")
        host.launch()
        host.await(MainActivity::class.java)
    }

    @Test
    fun anExpiredSessionLogsOutAndItsOnlyButtonReturnsToLogin() {
        signIn("13800000001")
        // Any token the server did not issue is refused; "expired" is just such a value.
        prefs.token = "expired"
        openMain()
        check(host.until(10000) { host.texts().contains("登录身份已过期，请重新登录") })
        val dialog = host.dialog!!
        // The cancel button is hidden, so confirm is the only way out of the dialog.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        // The user id is already cleared before confirm is tapped.
        assertEquals("", prefs.userId)
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        host.await(LoginActivity::class.java)
        // hasActivity shows that Main was finished, not just covered by the login screen.
        assertFalse(BaseApplication.INSTANCE.hasActivity(MainActivity::class.java))
    }

    @Test
    fun logoutFromTheMineTabReturnsToLogin() {
        signIn("13800000003")
        val main = openMain()
        tap(main.findViewById(R.id.ll_mine))
        check(host.until(10000) { main.findViewById<TextView>(R.id.tv_name).text.toString() == "王教授" })
        tap(main.findViewById(R.id.re_out_login))
        val dialog = host.dialog!!
        assertEquals("是否确认退出登录？", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        tap(dialog.findViewById(R.id.tv_right))
        host.await(LoginActivity::class.java)
        assertEquals("", prefs.userId)
        assertFalse(BaseApplication.INSTANCE.hasActivity(MainActivity::class.java))
    }
}
