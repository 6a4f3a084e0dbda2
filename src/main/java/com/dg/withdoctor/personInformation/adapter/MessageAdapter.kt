/*
 * Binds message rows, showing each message's content and date along with a colour dot that marks
 * whether the message is read.
 */
package com.dg.withdoctor.personInformation.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.UserNoteBean

import kotlinx.android.synthetic.main.rv_message.view.*

class MessageAdapter : BaseQuickAdapter<UserNoteBean.Data.DataX, BaseViewHolder>(R.layout.rv_message) {
    override fun convert(helper: BaseViewHolder?, item: UserNoteBean.Data.DataX) {
        helper!!.itemView.run {
            // Only is_read == 0 counts as unread and gets the orange dot; any other value shows
            // the grey one.
            if (item.is_read == 0) {
                img_status.setImageResource(R.color.color_FF9C01)
            } else {
                img_status.setImageResource(R.color.color_DA)
            }
            tv_content.text = item.content
            tv_time.text = item.date
        }
    }
}
