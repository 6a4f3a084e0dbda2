/*
 * Binds each string in the list, used as an image path, to one card, loading it with Glide into a
 * rounded image view and setting margins that depend on the row's position.
 */
package com.dg.withdoctor.cooperativeEnterprise.adapter

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class CooperativeEnterpriseAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.rv_cooperative_enterprise) {

    override fun convert(helper: BaseViewHolder?, item: String?) {

        val itemView = helper!!.itemView

        // Only position 0 gets a left margin of 26, so the row starts indented, while later cards
        // are spaced by their right margin alone.
        if (helper.layoutPosition == 0) {
            ScaleScreenHelperFactory.getInstance().loadViewMargin(itemView.findViewById<RelativeLayout>(R.id.re_item), 26, 0, 26, 0)

        } else {

            ScaleScreenHelperFactory.getInstance().loadViewMargin(itemView.findViewById<RelativeLayout>(R.id.re_item), 0, 0, 26, 0)
        }

        GlideLoader.getInstance().get(item, itemView.findViewById<RoundAngleImageView>(R.id.img_pic))
    }
}
