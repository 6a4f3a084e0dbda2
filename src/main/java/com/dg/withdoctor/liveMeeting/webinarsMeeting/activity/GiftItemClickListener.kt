/*
 * Records which gift row the user tapped: the row index and that gift's coin cost go into the
 * activity. The adapter's selected index is updated too, which SendGiftClick later reads to pick
 * the gift id to post.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.base.conn.bean.RoomGiftBean
import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendGiftAdapter

internal class GiftItemClickListener(val sendGiftAdapter: SendGiftAdapter, val activity: WebinarsMeetingActivity,
                                     val dialogSendGift: FullScreenDialog, val roomTeachersBean: RoomTeachersBean.Data, val userYcoinBean: UserYcoinBean, val roomGiftBean: RoomGiftBean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        activity.giftPosition = position
        activity.giftCoin = sendGiftAdapter.data[position].ycoin!!
        sendGiftAdapter.selectItem = position
        // Rebinds every row so the old highlight clears and the newly selected row shows as
        // chosen.
        sendGiftAdapter.notifyDataSetChanged()
    }


}
