/*
 * Shows sponsor logos in an endless strip. getItemCount reports Int.MAX_VALUE, and getItem and
 * getItemViewType fold every adapter position back onto the data with a modulo, so scrolling
 * repeats the same logos. convert highlights the row whose layout position equals selectIndex. It
 * sizes each logo to a fixed 60dp height, with a width that keeps the image's aspect ratio.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.yh.superhelperx.glide.GlideLoader

class MeetingEnterpriseAdapter : BaseQuickAdapter<RoomInfoBean.Data.Corpor_logo?, BaseViewHolder>(R.layout.rv_meeting_enterprise) {

    /**
     * 被选中的下标
     */
    var selectIndex = -1

    override fun getItem(position: Int): RoomInfoBean.Data.Corpor_logo? {
        // With 3 logos, position 7 maps to data[1].
        return data[position % data.size]
    }

    /**
     * 将position转化为数据刷新的位置，危险的操作！
     */
    override fun getItemViewType(position: Int): Int {
        var dataSize = data.size
        // The header count is added before the modulo, and the floor of 1 keeps the divisor above
        // zero when there are no logos and no headers.
        dataSize += headerLayoutCount
        if (dataSize <= 0)
            dataSize = 1
        return super.getItemViewType(position % dataSize)
    }

    override fun convert(helper: BaseViewHolder?, item: RoomInfoBean.Data.Corpor_logo?) {
        val itemView: View = helper!!.itemView
        if (selectIndex == helper.layoutPosition) {//选中
            itemView.findViewById<RelativeLayout>(R.id.re_item).setBackgroundResource(R.drawable.shape_meeting_enterprise_back)
        } else {//未选中
            itemView.findViewById<RelativeLayout>(R.id.re_item).setBackgroundResource(0)
        }
        val layoutParams = itemView.findViewById<ImageView>(R.id.img_enterprise_logo).layoutParams
        //设置自适应宽度
        layoutParams.width = (item!!.width!! * SmartUtil.dp2px(60f))/item.height!!
        layoutParams.height = SmartUtil.dp2px(60f)
        itemView.findViewById<ImageView>(R.id.img_enterprise_logo).layoutParams=layoutParams
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(item.logo),itemView.findViewById<ImageView>(R.id.img_enterprise_logo))
    }

    /**
     * 设置最大刷新个数
     */
    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }
}
