package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View.GONE
import android.view.View.VISIBLE
import cn.jzvd.Jzvd
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.view.FullScreenDialog
import com.yh.superhelperx.Activity.AppV4Activity
import kotlinx.android.synthetic.main.activity_webinars_meeting.*
import kotlinx.android.synthetic.main.activity_webinars_meeting.view.*
import java.util.Timer

class WebinarsMeetingActivity : AppV4Activity() {

    private var dataBean: RoomInfoBean? = null
    private var totalTime: Long = 0//图片广告时长
    private var isUserExit: Boolean = false//用户是否是主动退出的直播间
    private var liveVideoADTimer: Timer? = null
    private var meetingNoticeDialog: FullScreenDialog? = null

    override fun onResume() {
        super.onResume()
        // dataBean, its data and title must be set before the first onResume, or the !! calls
        // throw. The marquees are restarted on every resume because onStop stops them.
        tv_title.setTextMarquee("${dataBean!!.data!!.title!!}")
        tv_room_notice.setTextMarquee(if (dataBean!!.data!!.announce!!.isNotEmpty()) {
            "${dataBean!!.data!!.announce}"
        } else {
            "暂无"
        })

        //回放有广告
        if (dataBean!!.data!!.is_reback != 0) {
            //收费直播并且没有购买
            if (dataBean!!.data!!.price!! > 0 && dataBean!!.data!!.is_paid != null && dataBean!!.data!!.is_paid == 0) {
                //播放时间未超过免费时间 && 支付布局隐藏 && 播放器状态为6 && (E化专用)中插广告未显示
                if (videoPlayer.currentPositionWhenPlaying / 1000 <= dataBean!!.data!!.free_time!! * 60L && ll_pay_video.visibility == GONE && videoPlayer.state == 6 && videoPlayer.re_videoSubAD.visibility == GONE) {
                    // Position is in milliseconds and free_time in minutes. For example, free_time
                    // 3 allows up to 180 s, and 180999 ms still passes because the integer
                    // division gives 180.
                    videoPlayer.startButton.performClick()
                }
            } else {
                if (videoPlayer.state == 6 && videoPlayer.re_videoSubAD.visibility == GONE) {
                    videoPlayer.startButton.performClick()
                }
            }
            // The ad only restarts when no notice dialog is open, so it does not play behind the
            // dialog.
            if (ll_videoAD.visibility == VISIBLE && meetingNoticeDialog == null) videoADPlayer.start()
            //(E化专用)中插广告是开启状态
            if (videoPlayer.re_videoSubAD.visibility == VISIBLE) videoPlayer.videoSubADPlayer.start()
        } else {
            //is_living：是否正在直播状态
            when (dataBean!!.data!!.is_living?.toInt()) {
                1 -> {
                }
            }
            //直播广告布局显示且没有公告弹窗
            if (ll_live_videoAD.visibility == VISIBLE && meetingNoticeDialog == null) {
                when (dataBean!!.data!!.before_ad!!.type) {
                    1 -> {//判断是否有图片广告
                        // If totalTime is 0, the image ad has no time left, so the ad is hidden
                        // and the live stream starts. The null check on the timer stops a second
                        // countdown from starting.
                        if (totalTime == 0L) {
                            ll_live_videoAD.visibility = GONE
                            startLive()
                        } else if (totalTime > 0 && liveVideoADTimer == null) {
                            startLiveImageAD()
                        }
                    }
                    else -> //加载视频广告
                        liveVideoADPlayer.start()
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        //回放有广告
        if (dataBean!!.data!!.is_reback != 0) {
            //播放器状态为5且(E化专用)中插广告未显示
            if (videoPlayer.state == 5 && videoPlayer.re_videoSubAD.visibility == GONE) {
                // The start button is clicked rather than calling pause, so it is only clicked at
                // state 5. onResume clicks it again only at state 6.
                videoPlayer.startButton.performClick()
            }
            //暂定视频广告
            if (ll_videoAD.visibility == VISIBLE) videoADPlayer.pause()
            //(E化专用)暂停中插视频视频广告
            if (videoPlayer.re_videoSubAD.visibility == VISIBLE) videoPlayer.videoSubADPlayer.pause()
            //用户主动退出，不然是由于切换后台或者来电话等暂停的
            if (isUserExit) {
                //强制退出所有视频
                Jzvd.releaseAllVideos()
                //退出电子广告
                videoADPlayer.stopPlayback()
                //强制退出E化专用广告
                videoPlayer.videoSubADPlayer.stopPlayback()
            }
        } else {
            // Playback is stopped only when the user leaves. Backgrounding or a phone call just
            // pauses it so onResume can continue.
            if (isUserExit) {
                //退出直播
                pLVideoView.stopPlayback()
                //退出直播广告
                liveVideoADPlayer.stopPlayback()
            } else {
                //正在直播状态
                when (dataBean!!.data!!.is_living?.toInt()) {
                    1 -> {
                    }
                }
            }
            //直播有广告
            if (ll_live_videoAD.visibility == VISIBLE) {
                //ll_live_videoAD视频广告
                if (liveVideoADTimer != null) {
                    // A cancelled Timer can't schedule again, so it is set to null. onResume then
                    // sees null and starts a new countdown.
                    liveVideoADTimer!!.cancel()
                    liveVideoADTimer = null
                } else liveVideoADPlayer.pause()

            }
        }
    }

    override fun onStop() {
        tv_title.stopMarquee()
        tv_room_notice.stopMarquee()
        super.onStop()
    }

}
