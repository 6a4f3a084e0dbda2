/*
 * Shows a webinar's introduction as a list read from the host activity's intent, and opens a
 * tapped row in a full-screen image viewer. initView parses the "dataBean" extra as JSON into a
 * RoomInfoBean and hands its content list to the adapter. A tap builds path strings for all rows
 * and passes them to the shared viewer held on BaseApplication. initData has an empty body, so all
 * content comes from the intent.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingIntroduceAdapter
import com.google.gson.Gson
import com.yh.superhelperx.fragment.AppV4Fragment

class MeetingIntroduceFragment : AppV4Fragment() {
    var meetingIntroduceAdapter: MeetingIntroduceAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        StatService.onPageStart(context,"MeetingIntroduceFragment")
    }

    override fun onPause() {
        super.onPause()
        StatService.onPageEnd(context,"MeetingIntroduceFragment")
    }

    private fun initView() {
        // Requires the intent to carry a "dataBean" JSON string whose data is non-null; the string
        // is parsed again each time the view is set up.
        val dataBean = Gson().fromJson(activity!!.intent.getStringExtra("dataBean"),RoomInfoBean::class.java)
        view!!.findViewById<RecyclerView>(R.id.rv_meeting_introduce).apply {
            layoutManager = LinearLayoutManager(this@MeetingIntroduceFragment.context, LinearLayoutManager.VERTICAL, false)
            meetingIntroduceAdapter = MeetingIntroduceAdapter()
            adapter = meetingIntroduceAdapter
            meetingIntroduceAdapter!!.setNewData(dataBean.data!!.content)
            meetingIntroduceAdapter!!.setOnItemClickListener { _, _, position ->

                // open the tapped image in the full-screen image viewer
                var photo = arrayListOf<String>()
                // Every row, not just the tapped one, goes through ConventionalUtils.pathPrefix,
                // so the viewer gets the whole list in row order.
                for (item in meetingIntroduceAdapter!!.data){
                    photo.add(ConventionalUtils.pathPrefix(item))
                }
                // R.id.img_introduce is the view inside each row that the viewer binds to.
                BaseApplication.bindTransfer(photo,view!!.findViewById(R.id.rv_meeting_introduce), R.id.img_introduce)
                // Because photo follows row order, position picks the image the viewer opens on.
                BaseApplication.transfer_config.setNowThumbnailIndex(position)
                BaseApplication.transferee.apply(BaseApplication.transfer_config).show()
            }
        }
    }


    private fun initData() {

    }


    override fun layoutId(): Int {
        return R.layout.fragment_meeting_introduce
    }

}
