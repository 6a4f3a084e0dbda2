/*
 * Binds playback list rows from RoomMoreRebackBean.Data.Hot items, where is_ad decides whether
 * each row is a playback card or a full advert image. Card rows show the logo, hot count, title,
 * host, duration and a price label whose text and colour follow price and is_paid. Advert rows
 * only load the image field. The other variant's view is set GONE in each branch because recycled
 * holders would otherwise keep the previous row's visibility.
 */
package com.dg.withdoctor.liveMeeting.meetingPlayback.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomMoreRebackBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.yh.superhelperx.glide.GlideLoader

class MeetingPlayBackAdapter : BaseQuickAdapter<RoomMoreRebackBean.Data.Hot, BaseViewHolder>(R.layout.rv_meeting_playback_list) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: RoomMoreRebackBean.Data.Hot?) {


        val itemView = helper!!.itemView

        // Only an is_ad of 0 selects the card, and null or any other value falls to the advert
        // branch.
        if (item!!.is_ad != null && item.is_ad == 0) {

            itemView.findViewById<CardView>(R.id.cv_meeting_playback).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.img_meeting_playback_ad).visibility = View.GONE

            GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.logo), itemView.findViewById<RoundAngleImageView>(R.id.img_pic))

            itemView.findViewById<TextView>(R.id.tv_hot).text = item.hot.toString()
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            itemView.findViewById<TextView>(R.id.tv_host).text = item.host
            // price is a string parsed as a double. An unpaid "12" shows "12" followed by the
            // currency suffix, while "0" or a negative value shows the free label.
            if (item.price!!.toDouble() > 0) {

                // Only an is_paid of 0 counts as unpaid, and null or any other value shows the
                // paid label in the orange colour.
                if (item.is_paid != null && item.is_paid == 0) {

                    itemView.findViewById<TextView>(R.id.tv_price).text = item.price + "与医币"
                    itemView.findViewById<TextView>(R.id.tv_price).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FF3D4F))

                } else {

                    itemView.findViewById<TextView>(R.id.tv_price).text = "已付费"
                    itemView.findViewById<TextView>(R.id.tv_price).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FF7F01))
                }

            } else {

                itemView.findViewById<TextView>(R.id.tv_price).text = "免费"
                itemView.findViewById<TextView>(R.id.tv_price).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_FF3D4F))
            }

            itemView.findViewById<TextView>(R.id.tv_video_time).text = item.video_time

        } else {

            itemView.findViewById<CardView>(R.id.cv_meeting_playback).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.img_meeting_playback_ad).visibility = View.VISIBLE

            GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.image), itemView.findViewById<ImageView>(R.id.img_meeting_playback_ad), 0, 0)
        }
    }
}
