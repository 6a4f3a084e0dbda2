/*
 * Binds upcoming live entries into rows, loading the cover image and showing the appointment
 * count, start time and title.
 */
package com.dg.withdoctor.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomIndexBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.yh.superhelperx.glide.GlideLoader

class HomeLiveTrailerAdapter :
    BaseQuickAdapter<RoomIndexBean.Data.Appoint, BaseViewHolder>(R.layout.rv_home_live_trailer) {
    override fun convert(helper: BaseViewHolder?, item: RoomIndexBean.Data.Appoint?) {
        val itemView=helper!!.itemView
        GlideLoader.getInstance().get(
                ConventionalUtils.pathPrefix(item!!.logo), itemView.findViewById<RoundAngleImageView>(R.id.img_meeting_pic))
        // Counts below 100000 are shown as digits, and anything from 100000 up shows the fixed
        // text "10w+". So 99999 shows "99999" and 250000 shows "10w+".
        itemView.findViewById<TextView>(R.id.tv_appoint_num).text=if(item.appiont_count < 100000)
            item.appiont_count.toString() else "10w+"
        itemView.findViewById<TextView>(R.id.tv_start_time).text=item.start
        itemView.findViewById<TextView>(R.id.tv_title).text=item.title
    }
}
