/*
 * Binds replay entries into list rows. It loads the cover image through GlideLoader, shows the hot
 * count, video time and title as text, and picks one of three price icons from price and is_paid.
 */
package com.dg.withdoctor.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomIndexBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.yh.superhelperx.glide.GlideLoader

class HomeLivePlaybackAdapter :
    BaseQuickAdapter<RoomIndexBean.Data.Reback, BaseViewHolder>(R.layout.rv_home_live_playback) {
    override fun convert(helper: BaseViewHolder?, item: RoomIndexBean.Data.Reback?) {
        val itemView=helper!!.itemView
        GlideLoader.getInstance().get(
                ConventionalUtils.pathPrefix(item!!.logo), itemView.findViewById<RoundAngleImageView>(R.id.img_meeting_pic))
        itemView.findViewById<TextView>(R.id.tv_hot).text=item.hot.toString()
        itemView.findViewById<TextView>(R.id.tv_video_time).text=item.video_time
        itemView.findViewById<TextView>(R.id.tv_title).text=item.title
        // price must be non-null, or the !! throws. A price above zero shows the paid icon when
        // is_paid is non-zero and the pay icon when it is 0; for example, price 30 with is_paid 0
        // shows the pay icon. A price of 0 or less shows the nopay icon whatever is_paid holds.
        if(item.price!!>0){
            if(item.is_paid!=0){
                itemView.findViewById<ImageView>(R.id.img_video_price)
                    .setImageResource(R.mipmap.icon_home_playback_paid)
            }else{
                itemView.findViewById<ImageView>(R.id.img_video_price)
                    .setImageResource(R.mipmap.icon_home_playback_pay)
            }
        }else{
            itemView.findViewById<ImageView>(R.id.img_video_price)
                .setImageResource(R.mipmap.icon_home_playback_nopay)
        }
    }
}
