/*
 * Binds each partner entry to a row by loading its logo path, passed through
 * ConventionalUtils.pathPrefix, into the row's image view with GlideLoader.
 */
package com.dg.withdoctor.main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.CommonPartnersBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.yh.superhelperx.glide.GlideLoader

class CooperativeAdapter :
    BaseQuickAdapter<CommonPartnersBean.Data, BaseViewHolder>(R.layout.rv_cooperative) {
    override fun convert(helper: BaseViewHolder?, item: CommonPartnersBean.Data?) {
        val itemView=helper!!.itemView
        // The !! on item throws if the adapter hands in a null entry.
        GlideLoader.getInstance().get(
                ConventionalUtils.pathPrefix(item!!.logo), itemView.findViewById<ImageView>(R.id.img_logo_back), 0, 0)
    }
}
