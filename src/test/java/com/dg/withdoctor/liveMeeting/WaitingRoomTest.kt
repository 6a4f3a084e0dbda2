/*
 * Tests the waiting room that opens for a meeting that has not started yet. open launches the
 * waiting activity with a room id, and waits for the room info to load. The tests cover the
 * countdown, booking, the ad dialog shown on entry, sharing the poster, and what happens when the
 * countdown ends. The main looper is moved forward by 24 hours and 1 minute, past the seeded start
 * time, to check both that the live room opens when the countdown ends and that nothing opens once
 * the waiting room has been left.
 */
package com.dg.withdoctor.liveMeeting

import android.content.Intent
import android.os.Looper
import android.view.View
import com.dg.withdoctor.R
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.personInformation.activity.AdvertisingConsultingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class WaitingRoomTest : LiveCase() {

    /** Opens the waiting room as HomeFragment does for a room with remain > 0. */
    private fun open(roomId: String): MeetingAppointmentActivity {
        signIn("13800000001")
        host.launch(Intent(RuntimeEnvironment.getApplication(), MeetingAppointmentActivity::class.java).putExtra("roomID", roomId))
        val room = host.await(MeetingAppointmentActivity::class.java)
        check(host.until(10000) { room.roomInfoBean != null })
        return room
    }

    @Test
    fun countdownAndBookingCountShowAndBookingWorksOnce() {
        val room = open("3")
        assertEquals("0人已预约", room.text(R.id.tv_appointment))
        // The countdown must start with 23:5, meaning the seeded start is a little under a day
        // away, which the 24 h 1 min jumps below pass.
        check(host.until(3000) { room.text(R.id.tv_meeting_countdown).startsWith("距离会议开始:23:5") })
        room.findViewById<View>(R.id.tv_appointment).performClick()
        check(host.until(5000) { room.text(R.id.tv_appointment) == "1人已预约" })
        assertEquals("预约已提交成功\n内容正式开始将提醒您进场", toastText())
        nextTap()
        room.findViewById<View>(R.id.tv_appointment).performClick()
        // The second booking toast is checked without waiting, so the repeat booking is refused at
        // once and the count stays at one.
        assertEquals("您已经预约过了", toastText())
    }

    @Test
    fun appointmentAdOpensItsLinkAndStaysClosedAfterBooking() {
        val room = open("3")
        // Opening the waiting room shows an ad dialog; its image opens the ad's link, and after
        // that screen finishes the waiting room is back on top.
        val ad = host.dialog!!
        ad.findViewById<View>(R.id.img_appointment_ad).performClick()
        host.await(AdvertisingConsultingActivity::class.java).finish()
        host.await(MeetingAppointmentActivity::class.java)
        ad.findViewById<View>(R.id.img_appointment_ad_dismiss).performClick()
        host.run(100)
        assertNull(host.dialog)
        room.findViewById<View>(R.id.tv_appointment).performClick()
        // Booking after the ad was closed must not bring the ad dialog back.
        check(host.until(5000) { room.text(R.id.tv_appointment) == "1人已预约" })
        assertNull(host.dialog)
    }

    @Test
    fun bookingBeforeTheRoomArrivesAndAnAdWithoutLinkDoNothing() {
        // Drops the link from the seeded ad, so tapping its image has nothing to open.
        reseed { it.replace("\"linkurl\": \"1\", \"title\": \"广告合作\"", "\"title\": \"广告合作\"") }
        signIn("13800000001")
        // Booking is tapped before the room info has loaded; the count of 0 later shows that this
        // tap booked nothing.
        stalled {
            host.launch(Intent(RuntimeEnvironment.getApplication(), MeetingAppointmentActivity::class.java).putExtra("roomID", "3"))
                .findViewById<View>(R.id.tv_appointment).performClick()
        }
        val room = open("3")
        host.dialog!!.findViewById<View>(R.id.img_appointment_ad).performClick()
        host.run(500)
        assertTrue(host.top === room)
        assertEquals("0人已预约", room.text(R.id.tv_appointment))
    }

    @Test
    fun leavingDuringTheCountdownOpensNothingLater() {
        val room = open("3")
        room.onBackPressed()
        check(host.until(5000) { host.top !== room })
        // Moves the clock past the start time after leaving; no activity must be on top, so the
        // countdown must not open the live room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24).plusMinutes(1))
        host.run(1000)
        assertNull(host.top)
    }

    @Test
    fun posterIsSharedToWechat() {
        val room = open("4")
        host.dialog!!.findViewById<View>(R.id.img_appointment_ad_dismiss).performClick()
        room.findViewById<View>(R.id.ll_share).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.ll_wechat) != null })
        // The share sheet's moments entry is used here; the success toast appears and the last
        // share parameters carry the room's poster image.
        host.dialog!!.findViewById<View>(R.id.ll_circle_friends).performClick()
        check(host.until(5000) { toastText() == "分享成功" })
        val shared = cn.sharesdk.framework.ShareSDK.getPlatform(cn.sharesdk.wechat.moments.WechatMoments.NAME).lastShareParams
        assertTrue(shared.imageUrl.endsWith("/uploads/room/4_share.png"))
    }

    @Test
    fun atZeroTheViewerIsRegisteredAndTheLiveRoomOpens() {
        val room = open("3")
        check(host.until(3000) { room.text(R.id.tv_meeting_countdown).startsWith("距离会议开始:") })
        // Passing the start time registers the viewer and opens the live room for room 3, with the
        // viewer's name from the server in the intent, and the waiting room finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24).plusMinutes(1))
        val live = host.await(WebinarsMeetingActivity::class.java)
        assertTrue(room.isFinishing || room.isDestroyed)
        assertEquals(3, live.dataBean!!.data!!.id)
        assertEquals("张医生", live.intent.getStringExtra("name"))
    }
}
