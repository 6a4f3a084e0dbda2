/*
 * Sends the chosen gift when the send button is tapped: it fills the activity's postRewardGift
 * request with the user, the selected gift, the room and the teacher, runs it, and closes the gift
 * dialog. The gift comes from the adapter's selectItem, set by GiftItemClickListener.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.widget.RelativeLayout

import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomGiftBean
import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendGiftAdapter

internal class SendGiftClick(val sendGiftAdapter: SendGiftAdapter, val activity: WebinarsMeetingActivity,
                             val dialogSendGift: FullScreenDialog, val roomTeachersBean: RoomTeachersBean.Data, val userYcoinBean: UserYcoinBean, val roomGiftBean: RoomGiftBean) : (RelativeLayout) -> Unit {

    override fun invoke(layout: RelativeLayout) {

        activity.giftTeacherId = roomTeachersBean.id.toString()
        activity.giftTeacherName = roomTeachersBean.teacher!!
        activity.postRewardGift.id = BaseApplication.basePreferences.getUserId()
        // selectItem indexes roomGiftBean.data directly, so this bean and the adapter's list must
        // hold the gifts in the same order.
        activity.postRewardGift.gift_id = roomGiftBean.data!![sendGiftAdapter.selectItem].id.toString()
        activity.postRewardGift.room_id = activity.dataBean!!.data!!.id.toString()
        activity.postRewardGift.teacher_id = activity.giftTeacherId
        activity.postRewardGift.execute()
        dialogSendGift.dismiss()
    }

}
