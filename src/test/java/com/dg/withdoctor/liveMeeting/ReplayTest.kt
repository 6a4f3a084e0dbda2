/*
 * Tests the paid replay of room 6, where only the first five minutes are free. watchPastFreeTime
 * takes the room to the point where the paywall shows: it lets the pre-roll finish, checks that
 * the replay is set up on JZMediaExo, toggles full screen, then puts in the Prepared media stub
 * and reports a position past the free time. The two tests then pay from a funded account, or go
 * to recharge from an empty account, and check the paywall and the server balance.
 */
package com.dg.withdoctor.liveMeeting

import android.view.Surface
import android.view.View
import android.widget.TextView
import cn.jzvd.JZMediaInterface
import cn.jzvd.Jzvd
import com.dg.withdoctor.R
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.dg.withdoctor.liveMeeting.jzExoVideo.JZMediaExo
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ReplayTest : LiveCase() {

    /** Stands for JZMediaExo once a real video is prepared (ExoPlayer decodes nothing here): it knows the length. */
    class Prepared(jzvd: Jzvd) : JZMediaInterface(jzvd) {
        /**
         * 90 * 60_000 ms is 5,400,000 ms, a 90-minute video, the same length passed to onProgress
         * below.
         */
        override fun getDuration() = 90 * 60_000L
        override fun getCurrentPosition() = 0L
        override fun isPlaying() = true
        override fun start() {}
        override fun prepare() {}
        override fun pause() {}
        override fun seekTo(time: Long) {}
        override fun release() {}
        override fun setVolume(leftVolume: Float, rightVolume: Float) {}
        override fun setSpeed(speed: Float) {}
        override fun setSurface(surface: Surface?) {}
        override fun onSurfaceTextureAvailable(surface: android.graphics.SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureSizeChanged(surface: android.graphics.SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureDestroyed(surface: android.graphics.SurfaceTexture) = false
        override fun onSurfaceTextureUpdated(surface: android.graphics.SurfaceTexture) {}
    }

    private fun WebinarsMeetingActivity.visibility(id: Int) = findViewById<View>(id).visibility

    /** Enters the priced replay 6 (free_time 5 min), starts it, goes full screen and back twice, and reports a position past the free time. */
    private fun watchPastFreeTime(phone: String): WebinarsMeetingActivity {
        val room = enter("6", phone)
        val player = room.findViewById<CustomADJzvd>(R.id.videoPlayer)
        // the pre-roll ad1 completes at once and the replay is set up on JZMediaExo
        check(host.until(5000) { room.visibility(R.id.ll_videoAD) == View.GONE && player.jzDataSource != null })
        assertEquals(JZMediaExo::class.java, player.mediaInterfaceClass)
        assertTrue(player.jzDataSource.currentUrl.toString().endsWith("/uploads/video/6.mp4"))
        assertEquals("试看5分钟，观看完整版请支付", room.text(R.id.tv_proved_time))
        // The size control is tapped only when it is visible; either way the player must still be
        // using JZMediaExo afterwards.
        if (room.visibility(R.id.ll_video_size) == View.VISIBLE) room.findViewById<View>(R.id.ll_video_size).performClick()
        host.run(100)
        assertTrue(player.mediaInterface is JZMediaExo)
        check(host.until(5000) { room.userYcoinBean != null })
        // Done twice to show that back only leaves full screen and returns the player to normal,
        // rather than closing the room.
        repeat(2) {
            player.fullscreenButton.performClick()
            assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen)
            room.onBackPressed()
            assertEquals(Jzvd.SCREEN_NORMAL, player.screen)
        }

        // Until now the player used JZMediaExo, which decodes nothing here; the stub is put in
        // only after the full-screen checks so the player has a length.
        player.mediaInterface = Prepared(player)
        // 301_000 ms is 5 min 1 s, one second past the free time; 5 is its whole percentage of
        // 5,400,000 ms (about 5.6%). This must bring up the paywall asking 30 coins.
        player.onProgress(5, 301_000, 90 * 60_000L)
        assertTrue(room.findViewById<View>(R.id.ll_pay_video).isShown)
        assertEquals("支付30枚与医币", room.text(R.id.tv_video_price))
        return room
    }

    @Test
    fun payingWithYcoinsLiftsThePaywall() {
        // The account starts with 100 coins and the replay costs 30, so the server balance must
        // end at 70.
        giveYcoins(100)
        val room = watchPastFreeTime("13800000001")
        room.findViewById<View>(R.id.ll_video_pay).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_total_price) != null })
        assertEquals("您确定支付30枚与医币吗?", host.dialog!!.findViewById<TextView>(R.id.tv_total_price).text.toString())
        host.dialog!!.findViewById<View>(R.id.tv_video_pay_confirm).performClick()
        check(host.until(5000) { room.visibility(R.id.ll_pay_video) == View.GONE })
        assertEquals(View.GONE, room.visibility(R.id.ll_proved_time))
        assertEquals(70, host.server.ycoin("1"))
        // A later position at 10 minutes, well past the free time, must not bring the paywall back
        // once it has been paid for.
        room.findViewById<CustomADJzvd>(R.id.videoPlayer).onProgress(10, 600_000, 90 * 60_000L)
        assertEquals(View.GONE, room.visibility(R.id.ll_pay_video))
    }

    @Test
    fun tooFewCoinsOpenTheRechargeSheetWhoseWechatPayStaysUnpaid() {
        // This account is never given coins, so paying opens the recharge sheet with a balance of
        // 0.
        val room = watchPastFreeTime("13800000002")
        room.findViewById<View>(R.id.ll_video_pay).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_balance_num) != null })
        assertEquals("余额0与医币", host.dialog!!.findViewById<TextView>(R.id.tv_balance_num).text.toString())
        host.dialog!!.findViewById<View>(R.id.re_recharge).performClick()
        // The WeChat recharge ends with a failure toast, so no coins are added and the paywall
        // stays up.
        check(host.until(5000) { toastText() == "支付失败" })
        assertEquals(0, host.server.ycoin("2"))
        assertEquals(View.VISIBLE, room.visibility(R.id.ll_pay_video))
    }
}
