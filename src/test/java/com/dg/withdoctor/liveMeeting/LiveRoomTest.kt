/*
 * Tests the live room screen: the entry notice, the audience list, the stream, chat and questions,
 * gifts, leaving, signing in and sharing. Each test enters a room through LiveCase. Server events
 * are pushed with host.server.broadcast, and the effect is read back from the activity's adapters,
 * views, dialogs and toasts. The private extensions reach into the activity's fields and its tab
 * fragments so the tests can check what arrived without scrolling the UI. Many tests first wait
 * for the user's own id in the audience list, which marks the chat connection as logged in before
 * they send or broadcast anything.
 */
package com.dg.withdoctor.liveMeeting

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.liveMeeting.clientSocket.ClientConnectManager
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingSignActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingInteractiveFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingQuestionFragment
import com.flyco.tablayout.SlidingTabLayout
import com.pili.pldroid.player.widget.PLVideoTextureView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class LiveRoomTest : LiveCase() {

    private fun WebinarsMeetingActivity.stream() = findViewById<PLVideoTextureView>(R.id.pLVideoView)
    /**
     * The player keeps its path in a private field, read here by reflection, so a test can check
     * which stream URL the room passed to it.
     */
    private fun PLVideoTextureView.path() = PLVideoTextureView::class.java.getDeclaredField("videoPath").apply { isAccessible = true }.get(this)
    /**
     * Fragment 1 is the chat tab; each message becomes "type:content", for example "say:text" or
     * "gift:name", so the message type and its text can be checked in one string.
     */
    private fun WebinarsMeetingActivity.chat() = (fragmentList[1] as MeetingInteractiveFragment).meetingInteractiveAdapter!!.data.map { it.type + ":" + it.content }
    /**
     * Fragment 2 is the question tab; only the question text is kept.
     */
    private fun WebinarsMeetingActivity.asks() = (fragmentList[2] as MeetingQuestionFragment).meetingQuestionAdapter!!.data.map { it.content }
    private fun dialogView(id: Int): View = host.dialog!!.findViewById(id)

    @Test
    fun enteringShowsTheNoticeWhoseButtonsCloseItAndTheChatLogsIn() {
        // With noticeSeen false the tip is not stored first, so the notice dialog opens on entry
        // with its confirm button counting down and disabled.
        val room = enter("1", noticeSeen = false)
        val know = dialogView(R.id.tv_notice_know) as TextView
        assertTrue(know.text.startsWith("我知道了("))
        assertFalse(know.isEnabled)
        check(host.until(8000) { know.isEnabled })
        // The "don't remind me" button closes the dialog and stores "1" as the tip, which the next
        // two lines check.
        dialogView(R.id.tv_notice_notip).performClick()
        host.run(100)
        assertNull(host.dialog)
        assertEquals("1", prefs.meetingNoticeTip)
        // the chat's login comes back from the relay: the viewer counted once, the avatar added
        check(host.until(10000) { room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })
        // The hot count shown comes from the login event for this viewer.
        assertEquals("121", room.findViewById<TextView>(R.id.tv_hot).text.toString())
        // the pending image ad then starts the stream
        check(host.until(8000) { room.stream().isPlaying })
    }

    @Test
    fun knowButtonClosesTheNoticeWithoutStoringTheTip() {
        val room = enter("1", noticeSeen = false)
        val know = dialogView(R.id.tv_notice_know) as TextView
        check(host.until(8000) { know.isEnabled })
        know.performClick()
        host.run(100)
        assertNull(host.dialog)
        // Unlike the other button, this one only closes the dialog, so the stored tip stays empty
        // and the notice would show again next time.
        assertEquals("", prefs.meetingNoticeTip)
        check(host.until(8000) { room.stream().isPlaying })
    }

    @Test
    fun aViewerLoggingInAgainIsListedOnce() {
        val room = enter("1")
        check(host.until(10000) { room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })
        // The same login, including viewer 3, is broadcast twice; the audience must list viewer 3
        // only once, after viewer 1.
        repeat(2) { host.server.broadcast("1", """{"type":"login","uid":"3","name":"王教授","head_img":"uploads/head/3.png","hot":"122"}""") }
        check(host.until(5000) { room.meetingAudienceAdapter!!.data.size == 2 })
        // The extra wait gives a late duplicate time to show up before the list is checked again.
        host.run(300)
        assertEquals(listOf("1", "3"), room.meetingAudienceAdapter!!.data.map { it!!.user_id })
        assertEquals("122", room.findViewById<TextView>(R.id.tv_hot).text.toString())
    }

    @Test
    fun liveStreamPlaysAfterThePreRollAndFollowsOpenAndClose() {
        val room = enter("1")
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.ll_live_videoAD).visibility)
        assertFalse(room.stream().isPlaying)
        check(host.until(8000) { room.stream().isPlaying })
        // The stream starts only after the pre-roll ad, on the RTMP address for room 1; once it
        // plays, both the ad and the cover image are hidden.
        assertEquals("rtmp://127.0.0.1/live/room1", room.stream().path())
        assertEquals(View.GONE, room.findViewById<View>(R.id.ll_live_videoAD).visibility)
        assertEquals(View.GONE, room.findViewById<View>(R.id.img_live_cover).visibility)
        check(host.until(10000) { room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })

        // A close event ends the stream and shows the end panel; a later open event hides the
        // panel and plays the stream again.
        host.server.broadcast("1", """{"type":"close"}""")
        check(host.until(5000) { room.findViewById<View>(R.id.re_living_end).visibility == View.VISIBLE })
        assertFalse(room.stream().isPlaying)
        host.server.broadcast("1", """{"type":"open"}""")
        check(host.until(5000) { room.stream().isPlaying })
        assertEquals(View.GONE, room.findViewById<View>(R.id.re_living_end).visibility)
    }

    @Test
    fun commentsAndQuestionsGoOverTheRelayAndBlankIsNotSent() {
        val room = enter("1")
        // The seeded chat message and at least one question arrive on entry, so the question tab
        // title reads (1) before anything is sent.
        check(host.until(10000) { room.chat().contains("say:大家好，会议马上开始。") && room.asks().isNotEmpty() })
        check(host.until(10000) { room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })
        val tab = room.findViewById<SlidingTabLayout>(R.id.meeting_tab)
        assertEquals("提问区(1)", tab.getTitleView(2).text.toString())
        val input = room.findViewById<TextView>(R.id.et_comments)
        val send = room.findViewById<View>(R.id.re_send_comment)

        // A blank comment is tried first; the exact list checked below has only the seeded message
        // and the new one, which proves the blank text was never sent.
        input.text = "   "
        send.performClick()
        // nextTap is called between taps so each later tap on the same button is treated on its
        // own.
        nextTap()
        input.text = "老师好"
        send.performClick()
        check(host.until(5000) { room.chat().contains("say:老师好") })
        assertEquals(listOf("say:大家好，会议马上开始。", "say:老师好"), room.chat())

        // Switching the pager to the question tab makes the same send button post a question, and
        // the tab title count goes from (1) to (2).
        room.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 2
        nextTap()
        input.text = "请问剂量如何调整？"
        send.performClick()
        check(host.until(5000) { room.asks().contains("请问剂量如何调整？") })
        assertEquals("提问区(2)", tab.getTitleView(2).text.toString())

        // A nospeak event is shown to the user as a toast carrying its content.
        host.server.broadcast("1", """{"type":"nospeak","content":"您已被禁言"}""")
        check(host.until(5000) { toastText() == "您已被禁言" })
    }

    @Test
    fun giftGoesToTheChosenTeacherAndMovesTheCoins() {
        // The buyer starts with 100 coins; the gift in row 1 costs 5, so the server balance drops
        // to 95 and the room's own balance bean catches up to the same value.
        giveYcoins(100)
        val room = enter("1")
        check(host.until(10000) { room.roomGiftBean != null && room.userYcoinBean != null && room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })
        room.findViewById<View>(R.id.ll_end_gift).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.rv_send_to_teacher) != null })
        tapRow(dialogView(R.id.rv_send_to_teacher) as RecyclerView, 0)
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.rv_send_gift) != null })
        assertEquals("送礼给 王教授", (dialogView(R.id.tv_send_name) as TextView).text.toString())
        assertEquals("100与医币", (dialogView(R.id.tv_coin_num) as TextView).text.toString())
        tapRow(dialogView(R.id.rv_send_gift) as RecyclerView, 1)
        dialogView(R.id.re_send_gift).performClick()
        check(host.until(5000) { room.chat().contains("gift:王教授") })
        assertEquals(95, host.server.ycoin("1"))
        // The teacher chosen in row 0 is user 3, and the gift is checked against that user's
        // income in the server records.
        val teacher = records("users").first { it["id"].asInt == 3 }
        assertEquals(15, teacher["income"].asInt)
        check(host.until(5000) { room.userYcoinBean!!.data!!.ycoin == 95 })
    }

    @Test
    fun giftBeyondTheBalanceOpensTheRechargeSheet() {
        // This second account is given no coins, so the gift in row 2 costs more than its balance
        // of 0.
        val room = enter("1", phone = "13800000002")
        check(host.until(10000) { room.roomGiftBean != null && room.userYcoinBean != null })
        room.findViewById<View>(R.id.ll_end_gift).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.rv_send_to_teacher) != null })
        tapRow(dialogView(R.id.rv_send_to_teacher) as RecyclerView, 0)
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.rv_send_gift) != null })
        tapRow(dialogView(R.id.rv_send_gift) as RecyclerView, 2)
        dialogView(R.id.re_send_gift).performClick()
        // Instead of sending, the app opens the recharge sheet showing a balance of 0, and the
        // server balance stays untouched.
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_balance_num) != null })
        assertEquals("余额0与医币", (dialogView(R.id.tv_balance_num) as TextView).text.toString())
        assertEquals(0, host.server.ycoin("2"))
    }

    @Test
    fun leavingAsksThenReportsTheViewerAndDisconnects() {
        val room = enter("1")
        check(host.until(10000) { room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })
        room.onBackPressed()
        host.run(100)
        // Back opens a confirm dialog; cancel must keep the room on top, and only the leave button
        // closes it.
        dialogView(R.id.tv_out_meeting_cancel).performClick()
        host.run(100)
        assertTrue(host.top === room)
        room.onBackPressed()
        host.run(100)
        dialogView(R.id.tv_out_meeting_leave).performClick()
        check(host.until(5000) { host.top !== room })
        // After leaving, the connection manager's private socket field must be null, read here by
        // reflection.
        val socket = ClientConnectManager::class.java.getDeclaredField("socket").apply { isAccessible = true }
        assertNull(socket.get(ClientConnectManager.getInstance()))
    }

    @Test
    fun aRoomClosedBeforeItsChatAndQuestionsArriveTakesThemQuietly() {
        // The intent is built outside stalled, so the room-info and viewer requests finish
        // normally; only launching and destroying the room run inside it, and the test passes if
        // nothing throws.
        val intent = roomIntent("1")
        stalled { host.destroy(host.launch(intent)) }
    }

    @Test
    fun signingShowsTheCardAndSigningAgainOpensTheSignList() {
        val room = enter("1")
        val sign = room.findViewById<TextView>(R.id.tv_sign_status)
        assertEquals("签到", sign.text.toString())
        // The first tap signs in and shows a card with the user's name, and the status text
        // changes at once.
        room.findViewById<View>(R.id.ll_end_sign).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.tv_user_nickname) != null })
        assertEquals("张医生", (dialogView(R.id.tv_user_nickname) as TextView).text.toString())
        assertEquals("已签到", sign.text.toString())
        dialogView(R.id.img_sign).performClick()
        nextTap()
        // Once signed, the same button opens the sign list, which holds only this user.
        room.findViewById<View>(R.id.ll_end_sign).performClick()
        val list = host.await(MeetingSignActivity::class.java)
        check(host.until(5000) { list.meetingSignAdapter!!.data.size == 1 })
        assertEquals("张医生", list.meetingSignAdapter!!.data[0].name)
    }

    @Test
    fun sharingToWechatIsReportedOverTheRelay() {
        val room = enter("1")
        check(host.until(10000) { room.meetingAudienceAdapter!!.data.any { it!!.user_id == "1" } })
        room.findViewById<View>(R.id.ll_meeting_share).performClick()
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.ll_wechat) != null })
        // Sharing to WeChat is reported as a "share" chat message and confirmed with a success
        // toast.
        dialogView(R.id.ll_wechat).performClick()
        check(host.until(5000) { room.chat().contains("share:微信") })
        assertEquals("分享成功", toastText())
    }
}
