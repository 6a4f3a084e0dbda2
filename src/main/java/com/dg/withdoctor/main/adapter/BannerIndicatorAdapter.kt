/*
 * Draws banner indicator rows. The row whose layoutPosition equals index gets the selected
 * background, and every other row gets the unselected one.
 */
package com.dg.withdoctor.main.adapter

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class BannerIndicatorAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_banner_indicator) {
    /**
     * Rows are styled only when they are bound, so after changing index the adapter must be
     * notified before the new selection shows.
     */
    var index=0
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val itemView = helper!!.itemView
        ScaleScreenHelperFactory.getInstance()
            .loadViewGroup(itemView as ViewGroup)
        if (index==helper.layoutPosition) {
            val reItem = itemView.findViewById<RelativeLayout>(R.id.re_item)
            reItem.setBackgroundResource(R.drawable.shape_banner_selected)
        }else{
            val reItem = itemView.findViewById<RelativeLayout>(R.id.re_item)
            reItem.setBackgroundResource(R.drawable.shape_banner_unselected)
        }
    }
}
