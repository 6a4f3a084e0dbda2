/*
 * Shows feedback type strings as selectable chips where exactly one position is highlighted. The
 * highlight is only tracked through selectType, which starts at the first item. A tap moves
 * selectType and redraws the whole list.
 */
package com.dg.withdoctor.personInformation.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.clickWithTrigger

import kotlinx.android.synthetic.main.rv_feedback_type.view.*

class FeedBackTypeAdapter : BaseQuickAdapter<String?, BaseViewHolder?>(R.layout.rv_feedback_type) {
    // A list position rather than an item, so it points at a different string if the data changes;
    // it starts at 0.
    var selectType = 0
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.itemView.run {
            tv_type.text = item
            if (selectType == helper.layoutPosition) {
                tv_type.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                tv_type.setBackgroundResource(R.drawable.shape_feedback_type)
            } else {
                tv_type.setTextColor(ContextCompat.getColor(context, R.color.color_6))
                tv_type.setBackgroundResource(R.drawable.shape_feedback_type_no)
            }
            tv_type.clickWithTrigger {
                // notifyDataSetChanged rebinds every row so that the old chip loses its highlight.
                selectType = helper.layoutPosition
                notifyDataSetChanged()
            }
        }
    }
}
