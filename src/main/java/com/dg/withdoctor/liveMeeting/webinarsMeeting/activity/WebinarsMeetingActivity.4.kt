package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.AutoRollRecyclerView
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingEnterpriseAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingEnterpriseFragment
import com.flyco.tablayout.SlidingTabLayout
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import java.util.Timer

class WebinarsMeetingActivity
    :AppV4Activity(){

    private var dataBean : RoomInfoBean? = null

    var liveVideoADTimer : Timer? = null

    var meetingEnterpriseAdapter : MeetingEnterpriseAdapter? = null

    var totalTime : Long = 0

    // Both requests use the stored user id and run with execute(false).
    private fun initData(){
        getUserYcoin.setId(BaseApplication.basePreferences.userId)
        getUserYcoin.execute(false)
        getRoomGift.setId(BaseApplication.basePreferences.userId)
        getRoomGift.execute(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    // Shows or hides the sponsor logos. When isShow is true, dataBean and its corpor_logo must
    // already be loaded, or the !! calls throw.
    private fun isShowVendor(isShow : Boolean){
        if (isShow){
            findViewById<RelativeLayout>(R.id.re_meeting_enterprise).visibility = View.VISIBLE

            //多个图标滚动显示
            if (dataBean?.data?.corpor_logo!!.size>1){
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_meeting_enterprise).visibility = View.GONE
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
                meetingEnterpriseAdapter = MeetingEnterpriseAdapter()
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).adapter  = meetingEnterpriseAdapter
                meetingEnterpriseAdapter!!.setNewData(dataBean!!.data!!.corpor_logo)
                //设置点击监听
                meetingEnterpriseAdapter!!.setOnItemClickListener { adapter, view, i ->
                    if (meetingEnterpriseAdapter!!.selectIndex==i)
                        // Tapping the selected logo again clears the selection; -1 means no item
                        // is highlighted.
                        meetingEnterpriseAdapter!!.selectIndex = -1
                    else {
                        meetingEnterpriseAdapter!!.selectIndex = i

                        //判断如果不是我的企业就跳转到我的企业
                        if (findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab!=findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1)
                            // Only switch tabs when needed, so the current tab is not reset.
                            findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab = findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1

                        (getAppCallBack(MeetingEnterpriseFragment::class.java) as MeetingEnterpriseFragment.ScrollToPositionBack).scrollPosition(i % meetingEnterpriseAdapter!!.data.size)
                    }
                    // Redraw all items so the old and the new selection both update their
                    // highlight.
                    meetingEnterpriseAdapter!!.notifyDataSetChanged()
                }

                // Start from the middle of the position range so the list can roll either way.
                // Positions map to logos by i % size; with 3 logos, position 1073741823 maps to
                // logo 0.
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).scrollToPosition(Integer.MAX_VALUE / 2);
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).start();//开启自动轮播

            }else{
                //单个图标不滚动显示
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).visibility = View.GONE
                findViewById<ImageView>(R.id.img_meeting_enterprise).visibility = View.VISIBLE
                // This branch reads index 0, so it needs at least one logo.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean?.data?.corpor_logo!![0].logo),findViewById<ImageView>(R.id.img_meeting_enterprise))
                findViewById<ImageView>(R.id.img_meeting_enterprise).clickWithTrigger {
                    if (findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab!=findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1)
                        findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab = findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1
                    (getAppCallBack(MeetingEnterpriseFragment::class.java) as MeetingEnterpriseFragment.ScrollToPositionBack).scrollPosition(0)
                }
            }

        }else
            findViewById<RelativeLayout>(R.id.re_meeting_enterprise).visibility = View.GONE
    }

}
