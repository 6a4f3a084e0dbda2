/*
 * Shows a paged list of sign-ins for a meeting room, fetched from the server. onCreate builds the
 * views and requests page 1. Pull-to-refresh resets the page and reloads with type 0, while
 * load-more advances it and requests with type 1. One shared callback replaces or appends the list
 * by that type and stops both loading indicators, so page must be set before initData copies it
 * into the request.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetRoomSignList
import com.dg.withdoctor.base.conn.bean.RoomSignListBean
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingSignAdapter
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import kotlinx.android.synthetic.main.activity_meeting_sign.*

class MeetingSignActivity : AppV4Activity() {

    var page = 1
    var meetingSignAdapter: MeetingSignAdapter? = null

    // One request object serves every load; initData overwrites its fields before each execute,
    // and the type given to execute comes back in the callbacks.
    val getRoomSignList = GetRoomSignList(object : AsyCallBack<RoomSignListBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomSignListBean?) {
            if (t!!.code == 0){
                // Type 0 is the first load or a refresh, so the list is replaced rather than
                // extended.
                if (0 == type) {
                    meetingSignAdapter!!.setNewData(t.data!!.data)
                } else {
                    meetingSignAdapter!!.addData(t.data!!.data!!)
                }
                // More pages can be loaded while the list has items and the last page isn't reached
                if (t.data.data!!.isNotEmpty() && page != t.data.last_page) {
                    refresh.setEnableLoadMore(true)
                    tv_empty_view.visibility=View.GONE
                }else{
                    tv_empty_view.visibility=View.VISIBLE
                    refresh.setEnableLoadMore(false)
                }
            } else if (type == 1) {
                // A page refused by the server is given back, as a failed one is.
                page--
            }
        }

        // A load-more (type 1) that fails gives its page back, so the next one asks for it again.
        override fun onFail(toast: String?, type: Int) {
            if (type == 1) page--
        }

        override fun onEnd(toast: String?, type: Int) {
            // Both indicators are finished whichever action started the request, after a 500 ms
            // delay.
            refresh.finishRefresh(500)
            refresh.finishLoadMore(500)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_sign)
        initView()
        initData(0)
    }

    private fun initView() {
        re_back.clickWithTrigger {
            onBackPressed()
        }
        tv_title.text = "已签到列表"
        refresh.setOnRefreshListener {
            // Resetting to 1 makes a refresh fetch from the first page again.
            page = 1;
            initData(0);
        }
        refresh.setOnLoadMoreListener {
            // The page is advanced before the request and rolled back if it fails or is refused.
            page++
            initData(1);
        }
        rv_meeting_sign.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        meetingSignAdapter = MeetingSignAdapter()
        rv_meeting_sign.adapter = meetingSignAdapter
    }

    private fun initData(type : Int){
        getRoomSignList.id = BaseApplication.basePreferences.userId
        // The room comes from the "roomID" intent extra, read again on each load.
        getRoomSignList.room_id = intent.getStringExtra("roomID")
        getRoomSignList.page = page.toString()
        getRoomSignList.execute(type)
    }
}
