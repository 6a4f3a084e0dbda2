/*
 * Binds one image path to a row of the sponsor content list. It scales the row's views through
 * ScaleScreenHelperFactory before loading the prefixed path, and passes default_logo_long for both
 * fallback images of the load.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class MeetingEnterprisePicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_meeting_enterprise_pic) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val itemView = helper!!.itemView
        // The cast requires the root of the row layout to be a ViewGroup.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(itemView as ViewGroup)
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item),itemView.findViewById<ImageView>(R.id.img_enterprise_pic),R.mipmap.default_logo_long,R.mipmap.default_logo_long)
    }

}
