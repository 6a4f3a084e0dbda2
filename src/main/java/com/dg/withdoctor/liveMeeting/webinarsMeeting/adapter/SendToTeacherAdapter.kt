/*
 * Binds teacher rows. The head image path goes through ConventionalUtils.pathPrefix before
 * GlideLoader loads it into a circular view, the name line joins teacher and description, and the
 * amount is shown as text.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.CircleImageView
import com.yh.superhelperx.glide.GlideLoader

class SendToTeacherAdapter : BaseQuickAdapter<RoomTeachersBean.Data, BaseViewHolder>(R.layout.rv_send_to_teacher) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: RoomTeachersBean.Data) {

        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.head_img), helper!!.itemView.findViewById<CircleImageView>(R.id.img_head))

        // Two spaces separate the teacher from the description, and two more trail after it.
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = "${item.teacher}  ${item.description}  "
        // The amount is converted with toString because the text property takes a CharSequence.
        helper.itemView.findViewById<TextView>(R.id.tv_amount).text = item.amount.toString()
    }
}
