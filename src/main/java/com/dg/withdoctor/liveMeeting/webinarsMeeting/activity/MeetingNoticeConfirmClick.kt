/*
 * Handles the confirm tap on the meeting notice: it stores that the notice was seen, starts
 * whatever should play first, then dismisses the notice dialog. For a meeting that is live and not
 * a replay, it starts the pre-roll ad as either an image countdown or a video. For a replay on
 * Wi-Fi, it plays the ad video if one exists, otherwise the main video.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.TextView

import cn.jzvd.JZUtils

import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.pili.pldroid.player.widget.PLVideoTextureView

internal class MeetingNoticeConfirmClick(val noticeView: View, val activity: WebinarsMeetingActivity,
                                         val liveVideoADPlayer: PLVideoTextureView, val videoADPlayer: PLVideoTextureView, val videoPlayer: CustomADJzvd) : (TextView) -> Unit {

    override fun invoke(textView: TextView) {
        BaseApplication.basePreferences.meetingNoticeTip = "1"
        // Nothing starts here unless is_reback is 0 and is_living is nonzero; inside, no ad starts
        // if before_ad has neither short nor image set.
        if (activity.dataBean!!.data!!.is_reback != null && activity.dataBean!!.data!!.is_reback == 0 &&
                activity.dataBean!!.data!!.is_living != 0) {
            //片头广告
            if (activity.dataBean!!.data!!.before_ad!!.short != null || activity.dataBean!!.data!!.before_ad!!.image != null) {

                // Type 1 goes to the image-ad countdown; a null or any other type starts the video
                // ad player.
                if (activity.dataBean!!.data!!.before_ad!!.type != null && activity.dataBean!!.data!!.before_ad!!.type == 1) {
                    activity.startLiveImageAD()
                } else {
                    //播放广告
                    liveVideoADPlayer.start()
                }

            }
        }

        if (activity.dataBean!!.data!!.is_reback != null && activity.dataBean!!.data!!.is_reback == 1 && JZUtils.isWifiConnected(noticeView.context)) {
            if (activity.dataBean!!.data!!.ad1!!.short != null) {
                videoADPlayer.start()
            } else {
                videoPlayer.startVideo()
            }
        }

        activity.meetingNoticeDialog!!.dismiss()
        activity.meetingNoticeDialog = null

    }

}
