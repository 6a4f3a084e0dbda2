/*
 * Shows a webinar room's question log in a pull-to-refresh list. Creating the activity loads the
 * latest entries, and each pull-down asks the server for entries before an anchor id and inserts
 * them at the top. Live messages come in through MeetingQuestionCallBack, are appended, and scroll
 * the list only while the user is near the bottom. The scroll listener and that callback share
 * scrollY and rvHeight for this choice. Every question count is reported to the hosting
 * WebinarsMeetingActivity.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetRoomAskLog
import com.dg.withdoctor.base.conn.bean.RoomAskLogBean
import com.dg.withdoctor.base.view.SmoothScrollLayoutManager
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingQuestionAdapter
import com.yh.superhelperx.app.AppCallBack
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.http.AsyCallBack
import kotlinx.android.synthetic.main.fragment_meeting_question.*

class MeetingQuestionFragment : AppV4Fragment() {
    var meetingQuestionAdapter: MeetingQuestionAdapter? = null
    // scrollY is the running sum of every vertical scroll delta. rvHeight is the scrollY value
    // saved at the last auto-scroll.
    var scrollY = 0
    var rvHeight = 0
    var meetingQuestionData = arrayListOf<MeetingDataBean>()
    var roomAskLogBean: RoomAskLogBean? = null
    // Auto-scroll flag. With rvHeight 1200, a scrollY of 800 gives 800 > 700, so it is true. A
    // scrollY of 600 makes it false.
    var isScrollDown = true
    // Set from the server's count and raised by one for each live "ask" message.
    var questionNum = 0
    override fun layoutId(): Int {
        return R.layout.fragment_meeting_question
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        // initView must run first because the response handler uses the adapter and the list. An
        // empty message_id with type 0 means the first load.
        initData("", 0)
    }

    override fun onResume() {
        super.onResume()
        StatService.onPageStart(context, "MeetingQuestionFragment")
    }

    override fun onPause() {
        super.onPause()
        StatService.onPageEnd(context, "MeetingQuestionFragment")
    }

    private fun initView() {
        setAppCallBack(MeetingQuestionCallBack())
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener {
            // The anchor is the first entry of the most recent response, because each response
            // replaces roomAskLogBean. If that response was empty, the refresh ends at once.
            if (roomAskLogBean != null && roomAskLogBean!!.data!!.log!!.isNotEmpty()) {
                initData(roomAskLogBean!!.data!!.log!![0]!!.id.toString(), 1)
            } else {
                refresh.finishRefresh(0)
            }
        }
        rv_meeting_question.layoutManager = SmoothScrollLayoutManager(context)
        meetingQuestionAdapter = MeetingQuestionAdapter()
        rv_meeting_question.adapter = meetingQuestionAdapter
        meetingQuestionAdapter!!.setNewData(arrayListOf())
        rv_meeting_question.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += (dy)
                // The flag stays true only while the list is within 500 pixels of the saved
                // baseline or past it.
                isScrollDown = scrollY > rvHeight - 500
            }
        })
    }

    private fun initData(message_id: String, type: Int) {
        getRoomAskLog.apply {
            id = BaseApplication.basePreferences.getUserId()
            // The host must be a WebinarsMeetingActivity whose dataBean is loaded, or the cast or
            // !! throws.
            room_id = (activity as WebinarsMeetingActivity).dataBean!!.data!!.id.toString()
            this.message_id = message_id
            // type travels with the request and comes back in onSuccess, where it decides between
            // append and prepend.
            execute(false, type)
        }
    }

    val getRoomAskLog: GetRoomAskLog = GetRoomAskLog(
        object :
            AsyCallBack<RoomAskLogBean>() {
            override fun onEnd(toast: String?, type: Int) {
                // Uses a safe call because the view may already be destroyed when the request
                // ends.
                refresh?.finishRefresh(500)
            }

            override fun onSuccess(toast: String?, type: Int, t: RoomAskLogBean?) {
                // A response that arrives after the view is destroyed has nothing to show.
                if (view == null) return
                if (t!!.code == 0) {
                    roomAskLogBean = t
                    // The buffer is cleared on each response, so only the new batch is added to
                    // the adapter.
                    meetingQuestionData.clear()
                    t.data!!.log!!.forEach {
                        meetingQuestionData.add(
                            MeetingDataBean(
                                it!!.type,
                                it.uid,
                                it.name,
                                it.head_img,
                                it.room_id,
                                it.content,
                                it.time,
                                it.gift,
                                "",
                                0,
                                ""
                            )
                        )
                    }
                    if (type == 0) {
                        meetingQuestionAdapter!!.addData(meetingQuestionData)
                        // The 50 ms delay lets the list lay out the new rows before it scrolls to
                        // the last one.
                        rv_meeting_question.postDelayed({
                            if (meetingQuestionAdapter!!.data.size > 0) {
                                rv_meeting_question?.smoothScrollToPosition(meetingQuestionAdapter!!.data.size - 1)
                            }
                        }, 50)
                    } else {
                        // older questions go to the top of the list
                        meetingQuestionAdapter!!.addData(0, meetingQuestionData)
                    }
                    // The server count replaces any local increments made since the last load.
                    questionNum = t.data.count!!
                    (getAppCallBack(WebinarsMeetingActivity::class.java) as WebinarsMeetingActivity.ForceOutLogin).getQuestionNum(questionNum)
                }
            }
        })


    // Registered through setAppCallBack in initView so the activity can push live messages to this
    // fragment.
    inner class MeetingQuestionCallBack : AppCallBack {
        @Throws(Exception::class)
        fun onCommentListener(meetingDataBean: MeetingDataBean) {
            meetingQuestionAdapter!!.addData(
                meetingDataBean
            )
            if (isScrollDown) {
                rv_meeting_question.smoothScrollToPosition(meetingQuestionAdapter!!.data.size-1)
                // Resetting the baseline here keeps auto-scroll on until the user scrolls more
                // than 500 pixels back up.
                rvHeight = scrollY
            }
            // Only messages of type "ask" raise the reported question count.
            if(meetingDataBean.type=="ask"){
                (getAppCallBack(WebinarsMeetingActivity::class.java) as WebinarsMeetingActivity.ForceOutLogin).getQuestionNum(++questionNum)
            }
        }

        fun scrollToDown() {
            // Does nothing on an empty list, since the last index would be -1.
            if (meetingQuestionAdapter!!.data.isNotEmpty()) {
                rv_meeting_question.postDelayed({
                    rv_meeting_question.smoothScrollToPosition(meetingQuestionAdapter!!.data.size - 1)
                }, 50)
            }
        }
    }
}
