/*
 * Lists sponsor content rows labelled "NO.1", "NO.2" and so on by layout position. Each row holds
 * a nested vertical list of images fed by its own MeetingEnterprisePicAdapter. When currentIndex
 * names a row, every other row shows its mask layer; at -1 no row is masked. Because convert reads
 * currentIndex, a change only shows on rows bound after it.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.bean.RoomInfoBean

class MeetingEnterpriseListAdapter : BaseQuickAdapter<RoomInfoBean.Data.Corpor_content?, BaseViewHolder>(R.layout.rv_meeting_enterprise_list) {

    /**
     * 选中的数据下标 默认为-1 无选择
     */
    var currentIndex = -1

    /**
     * 图片adapter
     */
    var meetingEnterprisePicAdapter: MeetingEnterprisePicAdapter? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, item: RoomInfoBean.Data.Corpor_content?) {
        val itemView = helper!!.itemView
        // Positions 9 and up carry two-digit labels from "NO.10" onward, so their text is drawn at
        // size 10 instead of 11.
        if(helper.layoutPosition>=9){
            itemView.findViewById<TextView>(R.id.tv_enterprise_num).textSize=10f
        }else{
            itemView.findViewById<TextView>(R.id.tv_enterprise_num).textSize=11f
        }
        if (currentIndex != -1 && currentIndex != helper.layoutPosition){
            itemView.findViewById<TextView>(R.id.tv_mask_layer).visibility=View.VISIBLE
        }else{
            itemView.findViewById<TextView>(R.id.tv_mask_layer).visibility=View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_enterprise_num).text="NO." + (helper.layoutPosition + 1)
        // A new layout manager and adapter are set on each bind, so a recycled row never keeps the
        // images of the content it showed before.
        itemView.findViewById<RecyclerView>(R.id.rv_meeting_enterprise_pic).layoutManager = LinearLayoutManager(itemView.context)
        meetingEnterprisePicAdapter = MeetingEnterprisePicAdapter()
        itemView.findViewById<RecyclerView>(R.id.rv_meeting_enterprise_pic).adapter = meetingEnterprisePicAdapter
        meetingEnterprisePicAdapter!!.setNewData(item!!.content)
    }
}
