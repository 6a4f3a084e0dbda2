/*
 * Moves from choosing a teacher to choosing a gift: tapping a teacher row closes the teacher
 * dialog, stores that teacher in the activity and opens the gift dialog for them.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendToTeacherAdapter
import com.yh.superhelperx.util.UtilToast

internal class TeacherItemClickListener(val sendToTeacherAdapter: SendToTeacherAdapter, val activity: WebinarsMeetingActivity,
                                        private val data: List<*>, val sendToTeacherDialog: FullScreenDialog) : BaseQuickAdapter.OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
        // The gift list and the user's coin balance must both be loaded already; otherwise the
        // teacher dialog stays open and a failure toast is shown.
        if (activity.roomGiftBean != null && activity.userYcoinBean != null) {
            sendToTeacherDialog.dismiss()
            activity.teacherBean = sendToTeacherAdapter.data[position]
            activity.showSendGiftDialog(activity.roomGiftBean!!, activity.userYcoinBean!!, sendToTeacherAdapter.data[position])

        } else
            UtilToast.show("获取数据失败")
    }

}
