/*
 * Loads the room applications for the user id stored in preferences and shows them in a list, or
 * an empty-state view when there are none. onActivityCreated runs initView before initData, so the
 * adapter exists before the request is sent and before the callback's adapter!! is reached. The
 * callback switches between ll_record and tv_empty_view and hands the records to the adapter.
 */
package com.dg.withdoctor.appointmentLive.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dg.withdoctor.R
import com.dg.withdoctor.appointmentLive.adapter.AppointmentLiveRecordAdapter
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetRoomApplyList
import com.dg.withdoctor.base.conn.bean.RoomApplyListBean
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.http.AsyCallBack
import kotlinx.android.synthetic.main.fragment_appointment_live_record.view.*

class AppointmentLiveRecordFragment : AppV4Fragment() {

    var appointmentLiveRecordAdapter: AppointmentLiveRecordAdapter? = null
    val getRoomApplyList = GetRoomApplyList(object : AsyCallBack<RoomApplyListBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomApplyListBean?) {
            // A response that arrives after the view is destroyed has nothing to show.
            if (view == null) return
            if (t!!.code == 0) {
                // data!! throws if the reply has no list, while an empty list hides the list and
                // shows the empty view.
                if (t.data!!.isNotEmpty()) {
                    view!!.ll_record.visibility = View.VISIBLE
                    view!!.tv_empty_view.visibility = View.GONE
                    // setNewData replaces every row with this reply's records rather than
                    // appending them.
                    appointmentLiveRecordAdapter!!.setNewData(t.data)
                } else {
                    view!!.ll_record.visibility = View.GONE
                    view!!.tv_empty_view.visibility = View.VISIBLE
                }
            }
        }

    })

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        view!!.rv_appointment_live_record.layoutManager = LinearLayoutManager(context)
        appointmentLiveRecordAdapter = AppointmentLiveRecordAdapter()
        view!!.rv_appointment_live_record.adapter = appointmentLiveRecordAdapter
    }

    private fun initData() {
        // The id is read from preferences each time initData runs, just before the request is
        // sent.
        getRoomApplyList.id = BaseApplication.basePreferences.getUserId()
        getRoomApplyList.execute()
    }

    override fun layoutId(): Int {
        return R.layout.fragment_appointment_live_record
    }
}
