/*
 * Binds the gift choices shown for sending. Each row shows the gift's name and price, uses a
 * highlighted background when its position equals selectItem, and picks an icon and its scaled
 * size by position. Icons are tied to positions 0 to 2 rather than to the gift data, so the list
 * order decides which picture each gift shows.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomGiftBean
import com.yh.superhelperx.scale.ScaleScreenHelperFactory

class SendGiftAdapter : BaseQuickAdapter<RoomGiftBean.Data, BaseViewHolder>(R.layout.rv_send_gift) {

    /**
     * Position of the highlighted row. Highlighting is applied only inside convert, so a notify
     * call must follow any change for rows to redraw.
     */
    var selectItem: Int = 0

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: RoomGiftBean.Data?) {

        // Both branches set a background, so a recycled row never keeps the highlight from a
        // previous position.
        if (helper!!.layoutPosition == selectItem)
            helper.itemView.findViewById<LinearLayout>(R.id.ll_background).setBackgroundResource(R.mipmap.icon_gift_select)
        else
            helper.itemView.findViewById<LinearLayout>(R.id.ll_background).setBackgroundResource(R.color.color_white)

        // Each case passes its own width and height to the scale helper, for example 60 by 63 at
        // position 0, so each icon keeps its own proportions. Positions of 3 or more set no image
        // here.
        when (helper.layoutPosition) {
            0 -> {
                helper.itemView.findViewById<ImageView>(R.id.img_gift).setImageResource(R.mipmap.icon_gift_like)
                ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(helper.itemView.findViewById<ImageView>(R.id.img_gift), 60, 63)
            }
            1 -> {
                helper.itemView.findViewById<ImageView>(R.id.img_gift).setImageResource(R.mipmap.icon_gift_handclap)
                ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(helper.itemView.findViewById<ImageView>(R.id.img_gift), 73, 79)
            }
            2 -> {
                helper.itemView.findViewById<ImageView>(R.id.img_gift).setImageResource(R.mipmap.icon_gift_cheers)
                ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(helper.itemView.findViewById<ImageView>(R.id.img_gift), 67, 67)
            }
        }

        helper.itemView.findViewById<TextView>(R.id.tv_gift).text = item!!.name
        // The price is ycoin followed by a fixed unit suffix, so ycoin 10 renders as 10 plus that
        // suffix.
        helper.itemView.findViewById<TextView>(R.id.tv_gift_money).text = "${item.ycoin}与医币"
    }
}
