/*
 * Closes the meeting notice dialog, first starting the pre-roll content that the activity's
 * meeting data calls for. A live broadcast plays an image or video advertisement. A replay on
 * Wi-Fi plays either the video advertisement or the main video.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.TextView
import cn.jzvd.JZUtils
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.pili.pldroid.player.widget.PLVideoTextureView

/**
 * 知道了
 */
internal class NoticeDismissAction(
        private val noticeView: View,
        private val activity: WebinarsMeetingActivity,
        private val liveVideoADPlayer: PLVideoTextureView,
        private val videoADPlayer: PLVideoTextureView,
        private val videoPlayer: CustomADJzvd
) : (TextView) -> Unit {

    override fun invoke(it: TextView) {
        // The live path needs is_reback 0, a non-zero is_living, and a before_ad with a short or
        // image value. Each !! throws if dataBean, data or before_ad is null.
        if (activity.dataBean!!.data!!.is_reback == 0 && activity.dataBean!!.data!!.is_living != 0 &&
                (activity.dataBean!!.data!!.before_ad!!.short != null ||
                        activity.dataBean!!.data!!.before_ad!!.image != null))
            // Type 1 uses the image advertisement; any other type starts the live video
            // advertisement player.
            when (activity.dataBean!!.data!!.before_ad!!.type) {
                1 -> activity.startLiveImageAD()
                else -> liveVideoADPlayer.start()
            }
        //回放且wifi条件下播放广告
        if (activity.dataBean!!.data!!.is_reback == 1 && JZUtils.isWifiConnected(noticeView.context)) {
            // On a replay without Wi-Fi, neither player is started here.
            if (activity.dataBean!!.data!!.ad1!!.short != null)
                videoADPlayer.start()
            else
                videoPlayer.startVideo()
        }
        activity.meetingNoticeDialog!!.dismiss()
        activity.meetingNoticeDialog = null
    }

}
