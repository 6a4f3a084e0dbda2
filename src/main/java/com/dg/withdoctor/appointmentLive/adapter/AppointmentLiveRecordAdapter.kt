/*
 * Fills one row of the record list per room application with its time range, title, description
 * and a status label chosen from is_handle.
 */
package com.dg.withdoctor.appointmentLive.adapter

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomApplyListBean
import kotlinx.android.synthetic.main.rv_appointment_live_record.view.*

class AppointmentLiveRecordAdapter : BaseQuickAdapter<RoomApplyListBean.Data, BaseViewHolder>(
        R.layout.rv_appointment_live_record) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: RoomApplyListBean.Data?) {
        helper!!.itemView.apply {
            // the last row hides its bottom divider
            tv_bottom_line.visibility = if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE

            // A null start or end is printed as the text null by the string template.
            tv_record_time.text = "${item!!.start} - ${item.end}"
            tv_record_title.text = item.title
            tv_record_description.text = item.description
            // A null is_handle counts as 0, so only an exact 1 shows the first label; 0, null or
            // any other value shows the second.
            tv_record_status.text = if ((item.is_handle ?: 0) == 1) {
                "已受理"
            } else {
                "未受理"
            }
        }
    }

}
