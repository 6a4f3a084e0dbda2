/*
 * Tests the Home tab of MainActivity on seeded data: the live, upcoming and replay room lists, the
 * banner's three kinds of jump, pull-to-refresh and the room password prompt. openHome signs in,
 * opens Main, finds HomeFragment by its class-name tag and waits for the live list to fill. Home
 * reloads its banner whenever it shows again, so backToHome waits for a new pager adapter, and
 * tests call it between banner taps so that tapBanner acts on the fresh pages.
 */
package com.dg.withdoctor.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.BannerMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.loginRegister.activity.WebPageActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.dg.withdoctor.main.adapter.HomeRoomsAdapter
import com.dg.withdoctor.main.fragment.HomeFragment
import com.dg.withdoctor.personInformation.activity.CooperationActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class HomeTest : MainCase() {

    private fun openHome(): View {
        signIn("13800000001")
        val main = openMain()
        // The fragment is tagged with its class name, and the !! checks fail fast if the fragment
        // or its view is missing.
        val home = main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!.view!!
        check(host.until(5000) { live(home).data.isNotEmpty() }) { "rooms not loaded" }
        return home
    }

    private fun live(home: View) = home.findViewById<RecyclerView>(R.id.rv_home_rooms).adapter as HomeRoomsAdapter

    /** Taps the card of live room [roomId] in the endless live carousel. */
    private fun tapLive(home: View, roomId: Int) {
        val list = home.findViewById<RecyclerView>(R.id.rv_home_rooms)
        val data = live(home).data
        check(host.until(3000) { list.childCount > 0 })
        (0 until list.childCount).map { list.getChildAt(it) }.first { data[list.getChildAdapterPosition(it) % data.size].id == roomId }.performClick()
    }

    /** Closes the screen on top; Home reloads its banner when it shows again. */
    private fun backToHome(banner: MZBannerView<*>) {
        // The current adapter is kept so that a reload can be detected by identity (!==) once Home
        // shows again.
        val pages = (banner.getChildAt(0) as androidx.viewpager.widget.ViewPager).adapter
        host.top!!.finish()
        host.await(MainActivity::class.java)
        check(host.until(5000) { (banner.getChildAt(0) as androidx.viewpager.widget.ViewPager).adapter !== pages }) { "banner not reloaded" }
    }

    @Test
    fun bannerJumpsRecordClicksAndRoomListsRefresh() {
        val home = openHome()
        assertEquals(listOf(1, 2), live(home).data.map { it.id })
        assertEquals(listOf(3, 4), ids(home.findViewById(R.id.rv_home_live_trailer)))
        assertEquals(listOf(6, 5), ids(home.findViewById(R.id.rv_home_live_playback)))

        val banner = home.findViewById<MZBannerView<*>>(R.id.home_banner)
        // Index 0 of the three banner items links to a web page; indexes 1 and 2 below open the
        // cooperation screen and a banner meeting.
        tapBanner(banner, 0, 3)
        assertEquals(host.server.url() + "/h5/about.html", host.await(WebPageActivity::class.java).intent.getStringExtra("linkUrl"))
        backToHome(banner)
        tapBanner(banner, 1, 3)
        host.await(CooperationActivity::class.java)
        backToHome(banner)
        tapBanner(banner, 2, 3)
        assertEquals("1", host.await(BannerMeetingActivity::class.java).intent.getStringExtra("param_id"))
        // Clicks are recorded on the server and may arrive after the screens open, so the count
        // for each of banners 1 to 3 is polled until it is exactly 1.
        check(host.until(3000) { (1..3).all { host.server.bannerClicks(it) == 1 } }) { "banner clicks not recorded" }

        backToHome(banner)
        // Room 2 is closed through its own channel, and the list shows only room 1 after the pull
        // reloads it.
        host.server.broadcast("2", """{"type":"close","room_id":"2"}""")
        // A positive distance drags the layout down, which triggers refresh.
        pull(home.findViewById(R.id.refresh), 600f)
        check(host.until(5000) { live(home).data.map { it.id } == listOf(1) }) { "refresh did not reload: ${live(home).data.map { it.id }}" }
    }

    @Test
    fun openUpcomingRoomAndPasswordRoom() {
        val home = openHome()
        // Row 0 of the upcoming list is room 3, which opens the appointment screen.
        tapRow(home.findViewById(R.id.rv_home_live_trailer), 0)
        assertEquals("3", host.await(MeetingAppointmentActivity::class.java).intent.getStringExtra("roomID"))
        host.top!!.finish()
        host.await(MainActivity::class.java)

        // Room 2 is the password room; tapping its card opens a dialog, not the room.
        tapLive(home, 2)
        check(host.until(5000) { host.dialog?.findViewById<View>(R.id.et_room_pass) != null }) { "password dialog not shown" }
        val dialog = host.dialog!!
        val pass = dialog.findViewById<EditText>(R.id.et_room_pass)
        pass.setText("1234")
        dialog.findViewById<View>(R.id.tv_pass_room_confirm).performClick()
        awaitToast("密码错误，请重新填写")
        // A wrong password clears the field, so the right one can be typed into an empty box.
        assertEquals("", pass.text.toString())
        nextTap()
        pass.setText("6688")
        dialog.findViewById<View>(R.id.tv_pass_room_confirm).performClick()
        assertEquals("张医生", host.await(WebinarsMeetingActivity::class.java).intent.getStringExtra("name"))
    }

    @Test
    fun bannerMeetingPosterNextOpensTheRoom() {
        signIn("13800000001")
        openMain()
        // The extras are set by hand, as a banner jump would set them; param_id "3" is passed on
        // as the appointment's roomID.
        host.launch(Intent(RuntimeEnvironment.getApplication(), BannerMeetingActivity::class.java)
            .putExtra("jumpImage", "uploads/banner/4_detail.png").putExtra("param_id", "3").putExtra("title", "肿瘤免疫治疗专题"))
        val poster = host.await(BannerMeetingActivity::class.java)
        assertEquals("肿瘤免疫治疗专题", poster.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        poster.findViewById<View>(R.id.tv_next).performClick()
        assertEquals("3", host.await(MeetingAppointmentActivity::class.java).intent.getStringExtra("roomID"))
    }
}
