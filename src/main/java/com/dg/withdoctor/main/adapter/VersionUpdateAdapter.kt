/*
 * Shows each version-update note string as one row, passing the row through
 * ScaleScreenHelperFactory's loadViewGroup before setting its text.
 */
package com.dg.withdoctor.main.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class VersionUpdateAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.rv_version_update) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val itemView=helper!!.itemView
        ScaleScreenHelperFactory.getInstance()
            .loadViewGroup(itemView as ViewGroup)
        // A null item throws here because of the !!.
        itemView.findViewById<TextView>(R.id.tv_content).text=item!!
    }
}
