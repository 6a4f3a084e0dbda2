/*
 * Tests the two "more" screens reached from Home, the upcoming and replay meeting lists, each with
 * a banner, a hot list and a paged main list. openFromHome taps a Home "more" link, and loadMore
 * scrolls to the end and pulls up. The seeded data fit on one page, so each load-more gives the
 * no-more-data toast and leaves the list as it was. The replay list is also filtered through its
 * type drop-down and by search text.
 */
package com.dg.withdoctor.main

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.ScrollView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.view.CustomMZBannerView.MZBannerView
import com.dg.withdoctor.liveMeeting.meetingPlayback.MeetingPlayBackListActivity
import com.dg.withdoctor.liveMeeting.meetingTrailer.activity.MeetingTrailerListActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.BannerMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.main.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class MeetingListsTest : MainCase() {

    private fun openFromHome(moreId: Int) {
        signIn("13800000001")
        val main = openMain()
        main.supportFragmentManager.findFragmentByTag(HomeFragment::class.java.name)!!.view!!.findViewById<View>(moreId).performClick()
    }

    /**
     * This overload reads a list by its id on the given screen and passes it to MainCase.ids.
     */
    private fun ids(activity: android.app.Activity, listId: Int) = ids(activity.findViewById(listId))

    /** Pulls up at the end of the screen's scrolled content to load the next page. */
    private fun loadMore(activity: android.app.Activity) {
        val refresh = activity.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh)
        // This relies on the ScrollView being the refresh layout's second child.
        val content = refresh.getChildAt(1) as ScrollView
        // Scrolling by the height of the inner content puts the view at its end, so the upward
        // pull reaches the load-more footer.
        content.scrollTo(0, content.getChildAt(0).height)
        // A negative distance pulls up, which loads the next page.
        pull(refresh, -600f)
    }

    /** Opens the type drop-down and taps its row [position]. */
    private fun chooseType(list: android.app.Activity, position: Int) {
        list.findViewById<View>(R.id.tv_playback_type).performClick()
        val type = list.findViewById<AutoCompleteTextView>(R.id.et_play_back_type)
        // Tapping the label must open the drop-down at once, so this is checked with no wait.
        check(type.isPopupShowing) { "type drop-down not shown" }
        val popup = AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(type) as ListPopupWindow
        // Rows are laid out only after the popup shows, so the wait lasts until row position
        // exists.
        check(host.until(3000) { popup.listView!!.childCount > position }) { "drop-down rows not shown" }
        popup.performItemClick(position)
    }

    @Test
    fun upcomingListShowsBannerHotRowsAndPagesThenOpensAMeeting() {
        openFromHome(R.id.tv_more_trailer)
        val list = host.await(MeetingTrailerListActivity::class.java)
        check(host.until(5000) { ids(list, R.id.rv_meeting_trailer_list).isNotEmpty() }) { "list not loaded" }
        assertEquals(listOf(3, 4), ids(list, R.id.rv_meeting_trailer_list))
        assertEquals(2, ids(list, R.id.rv_meeting_trailer_hot_list).size)
        val banner = list.findViewById<MZBannerView<*>>(R.id.trailer_banner)
        check(host.until(3000) { banner.visibility == View.VISIBLE })

        loadMore(list)
        awaitToast("暂无更多数据")
        assertEquals(listOf(3, 4), ids(list, R.id.rv_meeting_trailer_list))

        tapRow(list.findViewById(R.id.rv_meeting_trailer_list), 1)
        assertEquals("4", host.await(MeetingAppointmentActivity::class.java).intent.getStringExtra("roomID"))
        host.top!!.finish()
        host.await(MeetingTrailerListActivity::class.java)
        // The upcoming banner has a single item, so size is 1; that item is banner 4 and points to
        // room 3.
        tapBanner(banner, 0, 1)
        assertEquals("3", host.await(BannerMeetingActivity::class.java).intent.getStringExtra("param_id"))
        check(host.until(3000) { host.server.bannerClicks(4) == 1 })
    }

    @Test
    fun replaysListFiltersByTypeSearchesByTitleAndOpensAReplay() {
        openFromHome(R.id.tv_more_playback)
        val list = host.await(MeetingPlayBackListActivity::class.java)
        check(host.until(5000) { ids(list, R.id.rv_meeting_playback_list).isNotEmpty() }) { "list not loaded" }
        assertEquals(listOf(6, 5), ids(list, R.id.rv_meeting_playback_list))
        assertEquals(listOf(5, 6), ids(list, R.id.rv_meeting_playback_hot_list))
        check(host.until(3000) { list.findViewById<View>(R.id.playback_banner).visibility == View.VISIBLE })

        loadMore(list)
        awaitToast("暂无更多数据")
        assertEquals(listOf(6, 5), ids(list, R.id.rv_meeting_playback_list))

        val type = list.findViewById<AutoCompleteTextView>(R.id.et_play_back_type)
        chooseType(list, 2)
        // Row 2 is "肿瘤", and filtering by it leaves only replay 6.
        assertEquals(listOf("全部", "心血管", "肿瘤"), (0 until type.adapter.count).map { type.adapter.getItem(it) })
        check(host.until(5000) { ids(list, R.id.rv_meeting_playback_list) == listOf(6) }) { "filter not applied" }
        assertEquals("肿瘤", list.findViewById<android.widget.TextView>(R.id.tv_playback_type).text.toString())

        nextTap()
        // Row 0, "全部", removes the filter and brings back both replays.
        chooseType(list, 0)
        check(host.until(5000) { ids(list, R.id.rv_meeting_playback_list) == listOf(6, 5) }) { "filter not cleared" }
        list.findViewById<EditText>(R.id.et_play_back_search).setText("高血压")
        // The search filters both lists as the text changes, with no submit and no wait.
        assertEquals(listOf(5), ids(list, R.id.rv_meeting_playback_list))
        assertEquals(listOf(5), ids(list, R.id.rv_meeting_playback_hot_list))

        tapRow(list.findViewById(R.id.rv_meeting_playback_list), 0)
        assertEquals("张医生", host.await(WebinarsMeetingActivity::class.java).intent.getStringExtra("name"))
    }
}
