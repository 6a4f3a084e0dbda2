/*
 * Binds one sign-in entry to each row. The row's root ViewGroup is first passed to the scale
 * helper, and then five text views are filled from the entry's name, work, hospital, department
 * and date fields.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomSignListBean
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class MeetingSignAdapter : BaseQuickAdapter<RoomSignListBean.Data.DataX, BaseViewHolder>(R.layout.rv_meeting_sign) {


    override fun convert(helper: BaseViewHolder?, item: RoomSignListBean.Data.DataX?) {

        // This runs on every bind, recycled rows included. The cast assumes the row layout's root
        // is a ViewGroup.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(helper!!.itemView as ViewGroup)

        helper.itemView.findViewById<TextView>(R.id.tv_nickname).text = item!!.name
        helper.itemView.findViewById<TextView>(R.id.tv_work).text = item.work
        helper.itemView.findViewById<TextView>(R.id.tv_hospital).text = item.hospital
        helper.itemView.findViewById<TextView>(R.id.tv_department).text = item.department
        helper.itemView.findViewById<TextView>(R.id.tv_time).text = item.date
    }
}
