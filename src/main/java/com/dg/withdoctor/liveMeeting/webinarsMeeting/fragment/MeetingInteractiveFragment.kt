/*
 * Shows a webinar room's chat log in a RecyclerView and keeps it in step with live comments. On
 * creation it requests the latest history with type 0, appends it and scrolls to the end. Pulling
 * to refresh requests the messages before the first one held, with type 1, and onSuccess inserts
 * that page at the top. Live comments arrive through ReceiveCommentListener, which is registered
 * as the app callback; they are appended and auto-scrolled only while the scroll tracking says the
 * user is near the bottom.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetRoomChatLog
import com.dg.withdoctor.base.conn.bean.RoomChatLogBean
import com.dg.withdoctor.base.view.SmoothScrollLayoutManager
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingInteractiveAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yh.superhelperx.app.AppCallBack
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.http.AsyCallBack

class MeetingInteractiveFragment : AppV4Fragment() {

    var meetingInteractiveAdapter: MeetingInteractiveAdapter? = null
    var meetingInteractiveData: ArrayList<MeetingDataBean> = arrayListOf()
    /**
     * One request object serves both loads, and initData resets its fields before each execute.
     * onSuccess uses its type argument to choose between appending, for 0, and prepending, for any
     * other value.
     */
    val getRoomChatLog = GetRoomChatLog(object : AsyCallBack<RoomChatLogBean>() {
        override fun onSuccess(
            toast: String?,
            type: Int,
            t: RoomChatLogBean?
        ) {
            // A response that arrives after the view is destroyed has nothing to show.
            if (view == null) return
            // Only code 0 counts as success. meetingInteractiveData is rebuilt from t.data on each
            // response, so it holds just the latest page. roomChatLogBean is replaced too, so the
            // next pull-to-refresh uses this page's first id.
            if (t!!.code == 0) {
                roomChatLogBean = t
                meetingInteractiveData.clear()
                for (data in t.data!!) {
                    // Each log row becomes a MeetingDataBean, and the last three arguments are
                    // filled with an empty string, 0 and an empty string.
                    meetingInteractiveData.add(
                        MeetingDataBean(
                            data!!.type,
                            data.uid,
                            data.name,
                            data.head_img,
                            data.room_id,
                            data.content,
                            data.time,
                            data.gift,
                            "",
                            0,""
                        )
                    )
                }
                if(type == 0){
                    meetingInteractiveAdapter!!.addData(meetingInteractiveData)
                    // The 100 ms delay gives the RecyclerView time to lay out the new rows before
                    // it scrolls. With 30 rows, it scrolls to position 29.
                    view!!.findViewById<RecyclerView>(R.id.rv_meeting_interactive).postDelayed({
                            if (meetingInteractiveAdapter!!.data.isNotEmpty()) {
                                view?.findViewById<RecyclerView>(R.id.rv_meeting_interactive)?.smoothScrollToPosition(meetingInteractiveAdapter!!.data.size-1)

                            }
                    },100)
                }else{
                    // older messages go in front of the current list
                    meetingInteractiveAdapter!!.addData(0,meetingInteractiveData)
                }
            }
        }

        override fun onEnd(toast: String?, type: Int) {
            // Runs after either load and closes the pull-to-refresh header after a 500 ms delay.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh)?.finishRefresh(500)
        }
    })

    /**
     * scrollY adds up dy from every onScrolled call, so it is the total vertical offset since
     * initView. rvHeight stores that offset at the last auto-scroll, and isScrollDown is worked
     * out from the two.
     */
    var scrollY: Int = 0
    var rvHeight: Int = 0
    var isScrollDown: Boolean = true

    var roomChatLogBean: RoomChatLogBean? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData("",0)
    }

    override fun onResume() {
        super.onResume()
        StatService.onPageStart(context,"MeetingInteractiveFragment")
    }

    override fun onPause() {
        super.onPause()
        StatService.onPageEnd(context,"MeetingInteractiveFragment")
    }
    private fun initView() {
        setAppCallBack(ReceiveCommentListener())
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // pull to refresh loads the messages before the first one shown
                if (roomChatLogBean != null && roomChatLogBean!!.data!!.isNotEmpty()){
                    // The first message's id is sent as message_id with type 1, so the reply is
                    // prepended. If nothing is loaded yet, the header closes at once instead.
                    initData(roomChatLogBean!!.data!![0]!!.id.toString(),1)
                }else{
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh(0)
                }

            }

        })
        view!!.findViewById<RecyclerView>(R.id.rv_meeting_interactive).apply {
            layoutManager = SmoothScrollLayoutManager(this@MeetingInteractiveFragment.context)
            meetingInteractiveAdapter = MeetingInteractiveAdapter()
            adapter = meetingInteractiveAdapter
            // Starting from an empty list lets the callbacks call addData straight away.
            meetingInteractiveAdapter!!.setNewData(arrayListOf<MeetingDataBean>())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // follow new messages only while the list is near its bottom
                    this@MeetingInteractiveFragment.scrollY += dy
                    // Example: after an auto-scroll sets rvHeight to 2000, scrolling up 600 gives
                    // scrollY 1400, which is not above 1500. New comments then stop auto-scrolling
                    // until the user scrolls back within 500 px.
                    isScrollDown = this@MeetingInteractiveFragment.scrollY > (rvHeight - 500)
                }
            })
        }
    }

    /**
     * An empty message_id with type 0 is the initial load; a message id with type 1 asks for the
     * earlier page. The cast means this fragment needs a WebinarsMeetingActivity host with
     * non-null dataBean data.
     */
    private fun initData(message_id:String,type:Int) {
        getRoomChatLog.id = BaseApplication.basePreferences.userId
        getRoomChatLog.message_id = message_id
        getRoomChatLog.room_id = (activity as WebinarsMeetingActivity).dataBean!!.data!!.id.toString()
        getRoomChatLog.execute(false,type)
    }


    inner class ReceiveCommentListener : AppCallBack {
        /**
         * Appends one live comment. When the list is following the bottom, it scrolls to the new
         * last row and records the current offset as rvHeight, the reference for the 500 px
         * threshold.
         */
        fun onCommentListener(meetingDataBean: MeetingDataBean) {
            meetingInteractiveAdapter!!.addData(meetingDataBean)
            if (isScrollDown) {
                view!!.findViewById<RecyclerView>(R.id.rv_meeting_interactive).smoothScrollToPosition(meetingInteractiveAdapter!!.data.size-1)
                rvHeight = scrollY
            }
        }

        /**
         * Scrolls to the last row after 50 ms, and does nothing when the list is empty.
         */
        fun scrollToDown() {
            if (meetingInteractiveAdapter!!.data.isNotEmpty()) {
                view!!.findViewById<RecyclerView>(R.id.rv_meeting_interactive).postDelayed({
                    view!!.findViewById<RecyclerView>(R.id.rv_meeting_interactive).smoothScrollToPosition(meetingInteractiveAdapter!!.data.size-1)
                   },50)

            }
        }

    }
    override fun layoutId(): Int {
        return R.layout.fragment_meeting_interactive
    }

}
