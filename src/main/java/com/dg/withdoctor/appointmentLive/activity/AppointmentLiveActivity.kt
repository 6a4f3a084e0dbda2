/*
 * Shows the meeting-booking screen: a ViewPager with two tab pages, the booking fragment and the
 * record fragment, plus a help button in the title bar. onCreate inflates the layout, then
 * initView wires the back button, title, help icon and pager; initData does nothing. Tapping the
 * help area sends a GetGetText request. A reply with code 0 opens WebFormatActivity with the
 * returned text passed as webData.
 */
package com.dg.withdoctor.appointmentLive.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dg.withdoctor.R
import com.dg.withdoctor.appointmentLive.fragment.AppointmentLiveFragment
import com.dg.withdoctor.appointmentLive.fragment.AppointmentLiveRecordFragment
import com.dg.withdoctor.base.conn.api.GetGetText
import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import kotlinx.android.synthetic.main.activity_appointment_live.*

class AppointmentLiveActivity : AppV4Activity() {
    // Pages and tab titles are paired by index. getCount uses the titles list, so both lists must
    // keep the same length or getItem throws for the extra position.
    val fragments = arrayListOf<AppV4Fragment>(AppointmentLiveFragment(), AppointmentLiveRecordFragment())
    val titles = arrayListOf( " 预约会议室 " , " 预约记录 ")
    val getGetText = GetGetText(object : AsyCallBack<GetTextBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetTextBean?) {
            // Only code 0 opens the help page; any other code is dropped without a message.
            if (t!!.code == 0) {
                startVerifyActivity(WebFormatActivity::class.java,
                        Intent().putExtra("type", "预约会议帮助")
                                .putExtra("webData", t.data))
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_live)
        initView()
        initData()
    }

    private fun initView() {
        re_back.clickWithTrigger {
            onBackPressed()
        }
        tv_title.text = "预约会议"

        img_right.setImageResource(R.mipmap.icon_bill_help)
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(img_right, 41, 41)
        ll_right.clickWithTrigger {
            // The request object is shared, so text_id is set again on every tap before execute.
            getGetText.text_id = "9"
            getGetText.execute(false)
        }

        viewPager.adapter = PagerAdapter(supportFragmentManager, fragments, titles)
        tabLayout.setViewPager(viewPager)
        tabLayout.updateTabSelection(0)
    }

    private fun initData() {

    }

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed; the
    // neighbouring pages stop at STARTED.
    @SuppressLint("WrongConstant")
    inner class PagerAdapter(fm: FragmentManager,
                             var fragments: ArrayList<AppV4Fragment>,
                             var listTitles: ArrayList<String>)
        : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return listTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return listTitles[position]
        }
    }
}
