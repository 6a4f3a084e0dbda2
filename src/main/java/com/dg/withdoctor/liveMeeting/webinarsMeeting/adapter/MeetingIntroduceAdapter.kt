/*
 * Shows a meeting's introduction as a list of images, one per path string. Each path is passed
 * through ConventionalUtils.pathPrefix and loaded into the row's single ImageView, with no
 * fallback images given.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.yh.superhelperx.glide.GlideLoader

class MeetingIntroduceAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_meeting_introduce) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val itemView = helper!!.itemView
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item),itemView.findViewById<ImageView>(R.id.img_introduce))
    }
}
