/*
 * Tests what a tapped push notification for a live room does. tapNotification hands MobPush a
 * notification click whose extras are room_id and type "1". The tests then check three cases. When
 * the app is running, WebinarsMeetingActivity opens with a dataBean extra holding room 1's title,
 * and a waiting room for another room is closed. On a cold start, WelcomeActivity passes the
 * extras on to MainActivity. For an ended room, a toast is shown and MainActivity stays on top.
 */
package com.dg.withdoctor.main

import android.content.Intent
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WelcomeActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushNotifyMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class PushTest : MainCase() {

    private fun tapNotification(roomId: String) = MobPush.deliverNotifyClick(RuntimeEnvironment.getApplication(),
        MobPushNotifyMessage().apply { extrasMap = hashMapOf("room_id" to roomId, "type" to "1") })

    private fun dataBean(activity: android.app.Activity) = activity.intent.getStringExtra("dataBean")!!

    @Test
    fun notificationTapClosesTheWaitingRoomAndOpensThePushedRoom() {
        signIn("13800000001")
        openMain()
        // A waiting room for room 3 is opened first, so the push for room 1 must replace it.
        host.launch(Intent(RuntimeEnvironment.getApplication(), MeetingAppointmentActivity::class.java).putExtra("roomID", "3"))
        val waiting = host.await(MeetingAppointmentActivity::class.java)
        tapNotification("1")
        val meeting = host.await(WebinarsMeetingActivity::class.java)
        // Either state passes, depending on how far the host has run the finish.
        assertTrue(waiting.isFinishing || waiting.isDestroyed)
        assertTrue(dataBean(meeting).contains("\"title\":\"心血管疾病前沿进展\""))
    }

    @Test
    fun startFromNotificationOpensThePushedRoom() {
        signIn("13800000001")
        host.launch(Intent(RuntimeEnvironment.getApplication(), WelcomeActivity::class.java).setAction(Intent.ACTION_MAIN)
            .putExtra("room_id", "1").putExtra("type", "1"))
        // The longer wait is because this path goes through WelcomeActivity before MainActivity.
        val main = host.await(MainActivity::class.java, 15000)
        // mobData here carries the push extras, where mainIntent passes the string "null".
        assertTrue(main.intent.getStringExtra("mobData")!!.contains("room_id"))
        assertTrue(dataBean(host.await(WebinarsMeetingActivity::class.java)).contains("\"title\":\"心血管疾病前沿进展\""))
    }

    @Test
    fun pushedRoomThatHasEndedShowsTheViewerMessage() {
        // Moves room 1's start from -30 to -300 with a duration of 120, so -300 + 120 = -180 puts
        // its end in the past, and clears is_living. The replace must match the seed text exactly,
        // newline and spacing included, or it changes nothing.
        reseed { it.replace("\"start_offset\": -30, \"duration\": 120,\n     \"is_reback\": 0, \"is_living\": 1",
            "\"start_offset\": -300, \"duration\": 120,\n     \"is_reback\": 0, \"is_living\": 0") }
        signIn("13800000001")
        openMain()
        tapNotification("1")
        awaitToast("会议已结束")
        assertEquals(MainActivity::class.java, host.top!!.javaClass)
    }
}
