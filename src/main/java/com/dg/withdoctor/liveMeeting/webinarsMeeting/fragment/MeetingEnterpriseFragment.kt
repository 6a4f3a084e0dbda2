/*
 * Shows the hosting meeting activity's enterprise content in a vertical RecyclerView and lets the
 * activity highlight an entry and scroll to it. initView runs from onActivityCreated: it registers
 * the callback, builds the layout manager and adapter, and seeds the list from the activity's
 * dataBean. The adapter's currentIndex is shared state. The callback sets it to a position or
 * resets it to -1, and any user drag clears it. Page start and end are reported on resume and
 * pause.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.view.TopSmoothScroller
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingEnterpriseListAdapter
import com.yh.superhelperx.app.AppCallBack
import com.yh.superhelperx.fragment.AppV4Fragment

class MeetingEnterpriseFragment : AppV4Fragment() {

    var linearLayoutManager: LinearLayoutManager? = null
    var meetingEnterpriseListAdapter: MeetingEnterpriseListAdapter? = null


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        StatService.onPageStart(context, "MeetingEnterpriseFragment")
    }

    override fun onPause() {
        super.onPause()
        StatService.onPageEnd(context, "MeetingEnterpriseFragment")
    }

    override fun layoutId(): Int {
        return R.layout.fragment_meeting_enterprise
    }


    private fun initView() {

        // The callback is registered before the layout manager and adapter exist. Its methods
        // dereference both with !!, so they must only be invoked after initView finishes.
        setAppCallBack(ScrollToPositionBack())

        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rv_meeting_enterprise).layoutManager = linearLayoutManager

        meetingEnterpriseListAdapter = MeetingEnterpriseListAdapter()
        view!!.findViewById<RecyclerView>(R.id.rv_meeting_enterprise).adapter = meetingEnterpriseListAdapter

        // The host must be a WebinarsMeetingActivity whose dataBean and data are already loaded,
        // or the cast or one of the !! assertions throws.
        meetingEnterpriseListAdapter!!.setNewData((activity as WebinarsMeetingActivity).dataBean!!.data!!.corpor_content)

        //recycler滚动监听
        view!!.findViewById<RecyclerView>(R.id.rv_meeting_enterprise).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING //拖动
                    -> {

                        // A drag means the user has taken over scrolling, so any highlight set by
                        // scrollPosition is cleared. The check skips a full redraw when nothing is
                        // highlighted.
                        if (meetingEnterpriseListAdapter!!.currentIndex != -1) {
                            meetingEnterpriseListAdapter!!.currentIndex = -1
                            meetingEnterpriseListAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        })
    }


    //回调，滑到指定位置
    inner class ScrollToPositionBack : AppCallBack {

        /**
         * 刷新数据并重置选中位置
         */
        fun refreshData(data: List<RoomInfoBean.Data.Corpor_content>) {
            // The highlight is reset before the data is swapped, so an old position is not marked
            // in the new list. setNewData redraws the list, so no separate notify is needed.
            meetingEnterpriseListAdapter!!.currentIndex = -1
            meetingEnterpriseListAdapter!!.setNewData(data)
        }

        fun scrollPosition(position: Int) {

            // Marks the target row, then redraws every row, because the previously highlighted row
            // is not tracked.
            meetingEnterpriseListAdapter!!.currentIndex = position
            meetingEnterpriseListAdapter!!.notifyDataSetChanged()

            // For example, position 3 highlights the fourth entry, and the scroller animates the
            // list toward it.
            val scroller = TopSmoothScroller(activity)
            scroller.targetPosition = position
            linearLayoutManager!!.startSmoothScroll(scroller)
        }
    }

}
