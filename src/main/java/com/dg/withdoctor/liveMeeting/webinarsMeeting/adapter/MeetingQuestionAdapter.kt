/*
 * Renders the question list by type. "ask" shows a user's question with avatar, name, time and
 * text. "askad" hides that block and shows an ad image loaded from the content path instead. Both
 * branches set both views' visibility because rows are recycled between the two kinds, and any
 * other type leaves the row as it was last bound.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.CircleImageView
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.yh.superhelperx.glide.GlideLoader

class MeetingQuestionAdapter : BaseQuickAdapter<MeetingDataBean, BaseViewHolder>(R.layout.rv_meeting_question) {
    override fun convert(helper: BaseViewHolder?, item: MeetingDataBean?) {
        val itemView = helper!!.itemView
        when (item!!.type) {
            "ask" -> {
                itemView.findViewById<LinearLayout>(R.id.ll_question).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_question_ads).visibility = View.GONE
                // icon_logo is passed for both fallback arguments of the avatar load.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.head_img), itemView.findViewById<CircleImageView>(R.id.img_header),R.mipmap.icon_logo,R.mipmap.icon_logo)
                itemView.findViewById<TextView>(R.id.tv_user_name).text = item.name
                itemView.findViewById<TextView>(R.id.tv_time).text = item.time
                itemView.findViewById<TextView>(R.id.tv_user_question).text = item.content
            }
            "askad" -> {
                itemView.findViewById<LinearLayout>(R.id.ll_question).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_question_ads).visibility = View.VISIBLE
                // In this branch content is an image path, not question text.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.content),itemView.findViewById<ImageView>(R.id.img_question_ads),R.mipmap.default_logo_long,R.mipmap.default_logo_long)
            }
        }
    }

}
