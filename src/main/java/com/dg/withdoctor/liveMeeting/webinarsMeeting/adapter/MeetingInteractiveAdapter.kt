/*
 * Renders the live meeting's interaction feed. Each MeetingDataBean's type picks one of four
 * sections in the shared row layout: a user comment ("say"), a gift notice ("gift"), a share
 * message ("share") or an ad image ("chatad"). Every branch sets the visibility of all four
 * sections so exactly one shows, because a recycled row still carries the visibility of whatever
 * it displayed before. A type outside these four leaves the row untouched, so it keeps the last
 * content bound into it.
 */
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

class MeetingInteractiveAdapter : BaseQuickAdapter<MeetingDataBean, BaseViewHolder>(R.layout.rv_meeting_interactive) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: MeetingDataBean?) {
        val itemView = helper!!.itemView
        // The type is matched as an exact, case-sensitive string.
        when (item!!.type) {
            "say" -> {
                itemView.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.GONE
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.head_img), itemView.findViewById<CircleImageView>(R.id.img_header),R.mipmap.icon_logo,R.mipmap.icon_logo)
                itemView.findViewById<TextView>(R.id.tv_user_name).text = item.name
                itemView.findViewById<TextView>(R.id.tv_time).text = item.time
                itemView.findViewById<TextView>(R.id.tv_user_content).text = item.content
            }
            "gift" -> {
                itemView.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.GONE
                // The three text views build one line, "<name> 送给 <content> 一个 <gift>", so content
                // holds the recipient here, not a message.
                itemView.findViewById<TextView>(R.id.tv_system_notice_title).text =item.name + " 送给 "
                itemView.findViewById<TextView>(R.id.tv_system_notice_teacher).text = item.content
                itemView.findViewById<TextView>(R.id.tv_system_notice_subtitle).text = " 一个 "
                // Starts as the like icon so an unlisted gift name still gets an image; only the
                // three listed names select their own icon.
                var giftIcon=R.mipmap.icon_gift_like
                when (item.gift) {
                    "点赞" -> {
                        giftIcon=R.mipmap.icon_gift_like //点赞
                    }
                    "鼓掌" -> {
                        giftIcon=R.mipmap.icon_gift_handclap //拍手
                    }
                    "喝彩" -> {
                        giftIcon=R.mipmap.icon_gift_cheers//喝彩
                    }
                }
                // The gift name itself is always shown as text, whichever icon was chosen.
                itemView.findViewById<TextView>(R.id.tv_system_notice_content).text = item.gift
                itemView.findViewById<ImageView>(R.id.img_content_gift).setImageResource(giftIcon)
            }
            "share" -> {
                itemView.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.VISIBLE
                // Here content is the share destination; for example, name "A" and content "X"
                // read "A 分享会议到 X~".
                itemView.findViewById<TextView>(R.id.tv_share_message).text = item.name + " 分享会议到 " + item.content + "~"
            }
            "chatad" -> {
                itemView.findViewById<LinearLayout>(R.id.ll_user_comment).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_system_notice).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_comment_ads).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_share_message).visibility = View.GONE
                // For "chatad", content is an image path rather than text, and it is prefixed just
                // like an avatar path.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.content),itemView.findViewById<ImageView>(R.id.img_comment_ads),R.mipmap.default_logo_long,R.mipmap.default_logo_long)
            }
        }

    }

}
