/*
 * Drives the meeting-room booking screens against the stub server. Each test signs a user in,
 * opens booking from the main screen's create button and works its form, pickers and record list
 * by tapping. Form views come from the booking activity's first fragment, and record rows come
 * from its second, reached through the second tab. pickTime follows the dialog order the form
 * shows: a date dialog confirmed by its "确定" text, then a time dialog whose four wheels are set in
 * view-tree order.
 */
package com.dg.withdoctor.appointmentLive

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.appointmentLive.activity.AppointmentLiveActivity
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.flyco.tablayout.SlidingTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

class AppointmentLiveTest : AppCase() {

    /**
     * Stores the session before MainActivity opens, then taps ll_create and waits for the booking
     * activity that the tap starts.
     */
    private fun openBooking(phone: String = "13800000001"): AppointmentLiveActivity {
        signIn(phone)
        openMain().findViewById<View>(R.id.ll_create).performClick()
        return host.await(AppointmentLiveActivity::class.java)
    }

    /**
     * Collects every view of type cls in the subtree, each root before its children, so the list
     * follows the view tree; pickTime relies on that order to map numbers to wheels.
     */
    private fun <T : View> all(view: View, cls: Class<T>): List<T> =
            (if (cls.isInstance(view)) listOf(cls.cast(view)) else emptyList()) +
                    (if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it), cls) } else emptyList())

    /**
     * Throws if no dialog is showing, so callers use it only after an action that opens one.
     */
    private fun dialogRoot() = host.dialog!!.window!!.decorView

    /** Confirms today in the date picker, then sets start and end in the time picker and confirms. */
    private fun pickTime(form: View, vararg hourMinutes: Int) {
        form.findViewById<View>(R.id.tv_select_time).performClick()
        all(dialogRoot(), TextView::class.java).first { it.text == "确定" }.performClick()
        // The time dialog comes after the date dialog closes, so this waits up to 3 s for a dialog
        // holding exactly four wheels and throws otherwise.
        check(host.until(3000) { host.dialog?.let { all(it.window!!.decorView, NumberPicker::class.java).size == 4 } == true })
        // Wheels take the numbers in tree order: 9, 5, 10, 30 gives a start of 9:05 and an end of
        // 10:30. Fewer than four numbers makes the indexing throw.
        all(dialogRoot(), NumberPicker::class.java).forEachIndexed { i, wheel -> wheel.value = hourMinutes[i] }
        dialogRoot().findViewById<View>(R.id.btnSubmit).performClick()
    }

    private fun fill(form: View, title: String, content: String) {
        form.findViewById<EditText>(R.id.et_appointment_title).setText(title)
        form.findViewById<EditText>(R.id.et_appointment_content).setText(content)
    }

    /**
     * nextTap lets the 600 ms double-tap guard pass first, since the button may have just been
     * tapped.
     */
    private fun submit(form: View, toast: String) {
        nextTap()
        form.findViewById<View>(R.id.re_submit).performClick()
        awaitToast(toast)
    }

    /**
     * Reads the text from the toast's own view at tv_content, which awaitToast never looks at.
     * Throws after 10 s without a match.
     */
    private fun awaitCustomToast(text: String) = check(host.until(10000) {
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_content)?.text?.toString() == text
    })

    /**
     * Returns every TextView text in the list in view order, so one record gives four strings.
     */
    private fun records(booking: AppointmentLiveActivity): List<String> {
        booking.findViewById<SlidingTabLayout>(R.id.tabLayout).getTitleView(1).performClick()
        val list = booking.fragments[1].requireView().findViewById<RecyclerView>(R.id.rv_appointment_live_record)
        check(host.until(10000) { list.childCount > 0 })
        return all(list, TextView::class.java).map { it.text.toString() }
    }

    @Test
    fun bookingHasTwoTabsAnEmptyRecordListAndItsHelp() {
        val booking = openBooking()
        val tabs = booking.findViewById<SlidingTabLayout>(R.id.tabLayout)
        assertEquals(listOf("预约会议室", "预约记录"), (0 until tabs.tabCount).map { tabs.getTitleView(it).text.trim() })
        assertEquals(0, booking.findViewById<ViewPager>(R.id.viewPager).currentItem)
        tabs.getTitleView(1).performClick()
        val empty = booking.fragments[1].requireView().findViewById<View>(R.id.tv_empty_view)
        check(host.until(10000) { empty.isShown }) { "no empty view for a user without requests" }
        booking.findViewById<View>(R.id.ll_right).performClick()
        val help = host.await(WebFormatActivity::class.java)
        assertEquals("预约会议帮助", help.intent.getStringExtra("type"))
        assertTrue(help.intent.getStringExtra("webData")!!.contains("填写会议主题"))
    }

    @Test
    fun requestingARoomStoresItAndClosesAfterTheConfirmation() {
        val booking = openBooking()
        val form = booking.fragments[0].requireView()
        fill(form, "心内科病例讨论", "每周一次的病例讨论会")
        // Counters show typed length over the limit: the 7-character title gives 7/20 and the
        // 10-character content gives 10/200.
        assertEquals("7/20", form.findViewById<TextView>(R.id.tv_appointment_title_num).text)
        assertEquals("10/200", form.findViewById<TextView>(R.id.tv_appointment_content_num).text)
        assertEquals("138****0001", form.findViewById<TextView>(R.id.tv_phone).text)
        pickTime(form, 9, 5, 10, 30)
        val day = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Today's date appears because the date dialog was confirmed unchanged. Hours have no
        // leading zero, while minutes keep theirs.
        assertEquals("$day 9:05-10:30", form.findViewById<TextView>(R.id.tv_select_time).text)
        form.findViewById<View>(R.id.re_submit).performClick()
        awaitCustomToast("已收到您的会议需求\n请等待客服人员与您联系")
        host.await(MainActivity::class.java).findViewById<View>(R.id.ll_create).performClick()
        val rows = records(host.await(AppointmentLiveActivity::class.java))
        assertEquals(listOf("$day 9:05 - $day 10:30", "未受理", "心内科病例讨论", "每周一次的病例讨论会"), rows)
    }

    @Test
    fun myRequestsShowWhetherTheyWereHandled() {
        val rows = records(openBooking("13800000003"))
        assertTrue(rows.toString(), rows.containsAll(listOf("已受理", "未受理")))
    }

    @Test
    fun formChecksEachFieldInOrderAndRejectsAnEndNotAfterTheStart() {
        val form = openBooking().fragments[0].requireView()
        // Each submit reports only the first failing field, and whitespace alone counts as empty.
        submit(form, "请输入会议主题")
        fill(form, "  ", "")
        submit(form, "请输入会议主题")
        fill(form, "会诊", " ")
        submit(form, "请输入会议介绍")
        fill(form, "会诊", "疑难病例会诊")
        submit(form, "请选择预约时间")
        // An end equal to the start is refused: the toast shows, the dialog stays open and the
        // time field stays empty.
        pickTime(form, 9, 30, 9, 30)
        awaitToast("开始时间不能大于或等于结束时间")
        assertTrue(host.dialog!!.isShowing)
        assertEquals("", form.findViewById<TextView>(R.id.tv_select_time).text.toString())
    }

    @Test
    fun olderSingleFormScreenRunsAsItsOwnScreen() {
        signIn("13800000001")
        // Uses the full name because a different class with the same simple name is imported
        // above.
        val screen = host.launch(Intent(RuntimeEnvironment.getApplication(), com.dg.withdoctor.appointmentLive.AppointmentLiveActivity::class.java))
        val form = screen.window.decorView
        fill(form, "会诊", "疑难病例会诊")
        pickTime(form, 14, 0, 16, 0)
        form.findViewById<View>(R.id.re_submit).performClick()
        awaitCustomToast("已收到您的会议需求\n请等待客服人员与您联系")
        // Passes when the screen finishes or another activity covers it.
        check(host.until(5000) { screen.isFinishing || host.top !== screen })
    }
}
