/*
 * Checks the partner (cooperative enterprise) screens end to end against the test host and its
 * server. Two private helpers build the path the tests share: openPartners signs in, opens the
 * main screen, switches to the partner tab and waits for the list to fill, and openPartner then
 * taps a row and waits for the detail activity to load its data. The tests then check the list
 * page's header ad and pull-to-refresh, a detail page with pictures and rich text, and a detail
 * page with a video.
 */
package com.dg.withdoctor.cooperativeEnterprise

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JzvdStd
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.cooperativeEnterprise.activity.CooperativeEnterpriseActivity
import com.dg.withdoctor.liveMeeting.jzExoVideo.JZMediaExo
import com.dg.withdoctor.main.adapter.CooperativeAdapter
import com.dg.withdoctor.main.fragment.CooperativeFragment
import com.dg.withdoctor.personInformation.activity.AdvertisingConsultingActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CooperativeTest : AppCase() {

    /**
     * Returns the partner fragment's root view, not the activity, so callers can look up the list,
     * the header ad and the refresh layout in it.
     */
    private fun openPartners(): View {
        signIn("13800000001")
        val main = openMain()
        main.findViewById<View>(R.id.ll_cooperative).performClick()
        host.run(100)
        // The fragment is found by type because the main activity can hold several fragments, and
        // requireView throws if this one has no view yet.
        val page = main.supportFragmentManager.fragments.first { it is CooperativeFragment }.requireView()
        val list = page.findViewById<RecyclerView>(R.id.rv_cooperative)
        // The seeded server data has two partners, so a child count of 2 means the list has
        // loaded; check throws when host.until reports false.
        check(host.until(10000) { list.childCount == 2 })
        return page
    }

    @Test
    fun partnersArrivingAfterMainIsClosedAreDropped() {
        signIn("13800000001")
        stalled {
            val main = host.launch(mainIntent())
            main.findViewById<View>(R.id.ll_cooperative).performClick()
            host.destroy(main)
        }
    }

    /**
     * Position 0 is a partner with pictures and no video, and position 1 is one with a video, as
     * the two tests below show.
     */
    private fun openPartner(position: Int): CooperativeEnterpriseActivity {
        tapRow(openPartners().findViewById(R.id.rv_cooperative), position)
        val partner = host.await(CooperativeEnterpriseActivity::class.java)
        // The view-count text is filled only when the detail data arrives, so a non-empty value
        // marks the page as loaded.
        check(host.until(10000) { partner.findViewById<TextView>(R.id.tv_sort).text.isNotEmpty() })
        return partner
    }

    @Test
    fun partnersListWithHeaderAdRefreshesAndTheAdOpensConsulting() {
        val page = openPartners()
        val list = page.findViewById<RecyclerView>(R.id.rv_cooperative)
        val ad = page.findViewById<View>(R.id.img_cooperative)
        check(host.until(10000) { ad.visibility == View.VISIBLE })
        val refresh = page.findViewById<SmartRefreshLayout>(R.id.refresh)
        // The adapter's current list is kept by reference, so the wait below passes only when the
        // refresh installs a new list, even if its contents are equal.
        val before = (list.adapter as CooperativeAdapter).data
        pull(refresh, 600f)
        check(host.until(10000) { (list.adapter as CooperativeAdapter).data !== before })
        // After the refresh the list must be back at rest, with no offset left from the pull,
        // before the ad is tapped.
        check(host.until(3000) { list.translationY == 0f })
        ad.performClick()
        host.await(AdvertisingConsultingActivity::class.java)
    }

    @Test
    fun partnerPageShowsItsBrandingPicturesContentAndViews() {
        val partner = openPartner(0)
        val blue = Color.parseColor("#1E88E5")
        assertEquals("康达", partner.findViewById<TextView>(R.id.tv_name).text)
        assertEquals(blue, partner.findViewById<TextView>(R.id.tv_name).currentTextColor)
        assertEquals(blue, partner.findViewById<TextView>(R.id.tv_cooperative_name).currentTextColor)
        assertEquals("已13人浏览", partner.findViewById<TextView>(R.id.tv_sort).text)
        assertEquals(View.GONE, partner.findViewById<View>(R.id.re_video).visibility)
        // The body is read from Robolectric's record of the last loadDataWithBaseURL call, so this
        // shows the HTML was passed to the WebView.
        val html = shadowOf(partner.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("康达医药成立于2001年"))
        val pictures = partner.findViewById<RecyclerView>(R.id.rv_cooperative_enterprise)
        // The picture URLs are full addresses made from the test server's base URL, so for "1_a"
        // the adapter must hold "<server>/uploads/partner/1_a.png".
        assertEquals(listOf("1_a", "1_b").map { "${host.server.url()}/uploads/partner/$it.png" }, partner.cooperativeEnterpriseAdapter!!.data)
        check(host.until(10000) { pictures.childCount == 2 && partner.findViewById<ImageView>(R.id.img_logo).drawable != null })
        // A BitmapDrawable background shows the item background was set from a loaded image, not
        // left as a colour or a resource.
        check(host.until(10000) { partner.findViewById<View>(R.id.ll_item).background is BitmapDrawable })
        tapRow(pictures, 1)
        host.run(100)
        // The picture viewer is a dialog whose content's first child is a ViewPager; its current
        // item must be 1, the row that was tapped, not the first picture.
        val viewer = host.dialog!!.window!!.decorView.findViewById<View>(android.R.id.content).let { (it as ViewGroup).getChildAt(0) as ViewPager }
        assertEquals(1, viewer.currentItem)
    }

    @Test
    fun partnerVideoGoesToTheExoPlayerWithItsServerPath() {
        val partner = openPartner(1)
        assertEquals(View.VISIBLE, partner.findViewById<View>(R.id.re_video).visibility)
        val player = partner.findViewById<JzvdStd>(R.id.videoPlayer)
        // The player must get the video's full URL on the test server and play it through
        // JZMediaExo; the picture list is hidden for a partner that has a video.
        assertEquals("${host.server.url()}/uploads/partner/2.mp4", player.jzDataSource.currentUrl)
        assertEquals(JZMediaExo::class.java, player.mediaInterfaceClass)
        assertEquals(View.GONE, partner.findViewById<View>(R.id.rv_cooperative_enterprise).visibility)
    }
}
