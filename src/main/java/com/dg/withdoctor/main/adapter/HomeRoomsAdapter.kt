/*
 * Maps a very large position range onto the loaded live entries. getItemCount, getItem and
 * getItemViewType fold each position back into the data with a modulo, and convert sizes each card
 * by whether there is one entry or several.
 */
package com.dg.withdoctor.main.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomIndexBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.view.RoundAngleImageView
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.yh.superhelperx.glide.GlideLoader

/**
 * Rooms banner; with more than one item the list repeats endlessly.
 */
class HomeRoomsAdapter : BaseQuickAdapter<RoomIndexBean.Data.Live, BaseViewHolder>(R.layout.rv_home_rooms){
    override fun getItemCount(): Int {
        return if (data.size == 1) data.size else Int.MAX_VALUE
    }

    /**
     * With three entries, position 7 reads entry 7 % 3 = 1.
     */
    override fun getItem(position: Int): RoomIndexBean.Data.Live? {
        return data[position % data.size]
    }

    /**
     * Header rows count toward the cycle length, and a count of zero is replaced by 1 so the
     * modulo never divides by zero. With three entries and no header, position 10 asks the base
     * class for the type of position 1.
     */
    override fun getItemViewType(position: Int): Int {
        val count = data.size+headerLayoutCount
        return super.getItemViewType(position % (if (count <= 0) 1 else count))
    }

    override fun convert(helper: BaseViewHolder?, item: RoomIndexBean.Data.Live?) {
        val itemView=helper!!.itemView
        // The cast requires ll_item's params to be RecyclerView.LayoutParams, that is, ll_item
        // sits directly in the RecyclerView.
        val lp = itemView.findViewById<LinearLayout>(R.id.ll_item).layoutParams as RecyclerView.LayoutParams
        lp.leftMargin= SmartUtil.dp2px(13f)
        if(data.size==1){
            lp.rightMargin= SmartUtil.dp2px(13f)
            lp.width= ViewGroup.LayoutParams.MATCH_PARENT
        }else{
            lp.rightMargin=0
            // With several entries, each card is 72% of the screen width, e.g. 777 px on a 1080 px
            // screen. The context must be an Activity for this cast to succeed.
            lp.width= (ConventionalUtils.getScreenWidth(itemView.context as Activity) * 0.72).toInt()
        }
        lp.height= SmartUtil.dp2px(127f)
        val ll_item = itemView.findViewById<LinearLayout>(R.id.ll_item)
        // Assigning the params back makes the view request a new layout; changing their fields in
        // place does not.
        ll_item.layoutParams = lp

        GlideLoader.getInstance().get(
                ConventionalUtils.pathPrefix(item!!.logo_index), itemView.findViewById<RoundAngleImageView>(R.id.img_meeting_pic),
                R.mipmap.default_logo_long, R.mipmap.default_logo_long)
        itemView.findViewById<TextView>(R.id.tv_hot).text=item.hot.toString()
        itemView.findViewById<TextView>(R.id.tv_number).text=item.number

    }
}
