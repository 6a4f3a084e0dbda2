package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.annotation.SuppressLint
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

/**
 * One row layout serves four message types. Each branch shows exactly one of the four sections and
 * hides the rest, because a recycled row keeps the visibilities from its last bind.
 */
class MeetingInteractiveAdapter : BaseQuickAdapter<MeetingDataBean, BaseViewHolder>(R.layout.rv_meeting_interactive) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: MeetingDataBean?) {
        val viewHolder = helper!!.itemView
        // Any other type changes no view, so the row keeps what it showed before.
        when (item!!.type) {
            "say" -> {
                viewHolder.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.VISIBLE
                viewHolder.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.GONE
                viewHolder.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.GONE
                viewHolder.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.GONE
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.head_img), viewHolder.findViewById<CircleImageView>(R.id.img_header),R.mipmap.icon_logo,R.mipmap.icon_logo)
                viewHolder.findViewById<TextView>(R.id.tv_user_name).text = item.name
                viewHolder.findViewById<TextView>(R.id.tv_time).text = item.time
                viewHolder.findViewById<TextView>(R.id.tv_user_content).text = item.content
            }
            "gift" -> {
                viewHolder.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.GONE
                viewHolder.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.VISIBLE
                viewHolder.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.GONE
                viewHolder.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.GONE
                // The notice is built from four views: name + " 送给 ", content, " 一个 ", then the
                // gift name. Sender A, content B and gift 鼓掌 read "A 送给 B 一个 鼓掌".
                viewHolder.findViewById<TextView>(R.id.tv_system_notice_title).text =item.name + " 送给 "
                viewHolder.findViewById<TextView>(R.id.tv_system_notice_teacher).text = item.content
                viewHolder.findViewById<TextView>(R.id.tv_system_notice_subtitle).text = " 一个 "
                // A gift name outside the three listed keeps the like icon, while its name is
                // still shown as given.
                var gift=R.mipmap.icon_gift_like
                when (item.gift) {
                    "点赞" -> {
                        gift=R.mipmap.icon_gift_like //点赞
                    }
                    "鼓掌" -> {
                        gift=R.mipmap.icon_gift_handclap //拍手
                    }
                    "喝彩" -> {
                        gift=R.mipmap.icon_gift_cheers//喝彩
                    }
                }
                viewHolder.findViewById<TextView>(R.id.tv_system_notice_content).text = item.gift
                viewHolder.findViewById<ImageView>(R.id.img_content_gift).setImageResource(gift)
            }
            "share" -> {
                viewHolder.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.GONE
                viewHolder.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.GONE
                viewHolder.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.GONE
                viewHolder.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.VISIBLE
                // Sender A sharing to B reads "A 分享会议到 B~".
                viewHolder.findViewById<TextView>(R.id.tv_share_message).text = item.name + " 分享会议到 " + item.content + "~"
            }
            "chatad" -> {
                viewHolder.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.GONE
                viewHolder.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.GONE
                viewHolder.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.VISIBLE
                viewHolder.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.GONE
                // For "chatad", content holds an image path, not text.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.content),viewHolder.findViewById<ImageView>(R.id.img_comment_ads),R.mipmap.default_logo_long,R.mipmap.default_logo_long)
            }
        }

    }

}
