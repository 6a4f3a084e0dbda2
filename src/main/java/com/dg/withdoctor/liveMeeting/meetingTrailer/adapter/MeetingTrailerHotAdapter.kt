/*
 * Binds each hot-trailer row from a RoomMoreAppointBean.Data.Hot item. It switches the row between
 * a meeting card and a standalone advertisement image according to the item's is_ad value, loading
 * the matching picture through GlideLoader.
 */
package com.dg.withdoctor.liveMeeting.meetingTrailer.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomMoreAppointBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.yh.superhelperx.glide.GlideLoader

class MeetingTrailerHotAdapter : BaseQuickAdapter<RoomMoreAppointBean.Data.Hot, BaseViewHolder>(R.layout.rv_meeting_trailer_hot_list) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: RoomMoreAppointBean.Data.Hot?) {
        // Both helper and item are forced non-null, so a null from the base adapter throws here.
        val itemView = helper!!.itemView
         // Only an is_ad of 0 is treated as a meeting. Every other value takes the advertisement
         // branch.
         when (item!!.is_ad) {
            0 -> {
                // Rows are recycled, so each branch sets the visibility of both views. Otherwise a
                // row that last showed an ad would keep its card hidden.
                itemView.findViewById<CardView>(R.id.cv_trailer_hot).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.img_trailer_hot_ad).visibility = View.GONE
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.logo),
                    itemView.findViewById<RoundAngleImageView>(R.id.img_pic))
                itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                itemView.findViewById<TextView>(R.id.tv_host).text = item.host
                // Joins start and end with a hyphen. For example, start 09:00 and end 10:00 shows
                // 09:00-10:00.
                itemView.findViewById<TextView>(R.id.tv_start_time).text = "${item.start}-${item.end}"
            }
            else -> {
                itemView.findViewById<CardView>(R.id.cv_trailer_hot).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.img_trailer_hot_ad).visibility = View.VISIBLE
                // Ad rows load item.image rather than item.logo, and pass 0 for the two extra
                // arguments.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.image),
                    itemView.findViewById<ImageView>(R.id.img_trailer_hot_ad), 0, 0)
            }
        }
    }

}
