/*
 * Binds each audience member of a meeting room to a row that shows only their round avatar. The
 * head image path is passed through ConventionalUtils.pathPrefix and then loaded by the image
 * loader.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.CircleImageView
import com.yh.superhelperx.glide.GlideLoader

class MeetingAudienceAdapter : BaseQuickAdapter<RoomInfoBean.Data.Users?, BaseViewHolder>(R.layout.rv_meeting_audience) {
    override fun convert(helper: BaseViewHolder?, item: RoomInfoBean.Data.Users?) {
        val itemView=helper!!.itemView
        // Only head_img is read here, so names and other user fields never appear in the row.
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item!!.head_img),itemView.findViewById<CircleImageView>(R.id.img_head))
    }
}
