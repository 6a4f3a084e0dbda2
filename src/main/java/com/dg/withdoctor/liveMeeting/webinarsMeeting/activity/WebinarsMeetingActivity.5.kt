package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.view.View
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_webinars_meeting.*
import java.util.Timer
import java.util.TimerTask

// Pre-live advertisement, played as a video or shown as a timed image.
class WebinarsMeetingActivity : AppV4Activity() {
    var dataBean: RoomInfoBean? = null

    var liveVideoADTimer: Timer? = null
    var totalTime: Long = 0

    @SuppressLint("SetTextI18n")
    private fun startLiveAD() {
        // Type 1 is an image ad and type 2 a video ad. Any other type shows neither.
        if (1 == dataBean!!.data!!.before_ad!!.type) {
            live_videoAD_loading.visibility=View.GONE
            GlideLoader.getInstance().get((ConventionalUtils.pathPrefix(dataBean!!.data!!.before_ad!!.image)), img_live_videoAD)
            img_live_videoAD.visibility = View.VISIBLE
            totalTime = dataBean!!.data!!.before_ad!!.seconds!!.toLong()
            // The image countdown starts only when meetingNoticeTip is non-empty.
            if (BaseApplication.basePreferences.meetingNoticeTip.length > 0) startLiveImageAD()

        } else if (2 == dataBean!!.data!!.before_ad!!.type) {
            val options = AVOptions()
            options.setInteger("fast-open", 1)
            liveVideoADPlayer.setDisplayAspectRatio(1)
            liveVideoADPlayer.setOnInfoListener(object : PLOnInfoListener {
                override fun onInfo(what: Int, extra: Int) {
                    if (what == 200) {
                        // Synthetic view lookups can yield null, and the callback then does
                        // nothing.
                        if (liveVideoADPlayer == null) return
                        if (liveVideoADPlayer.currentPosition / 1000 > 0) {
                            liveVideoADPlayer.start()
                            liveVideoADPlayer.seekTo(liveVideoADPlayer.currentPosition)
                        }
                    }
                    if (what == 10004) {
                        if (live_videoAD_loading == null) return
                        live_videoAD_loading.visibility = View.GONE
                        tv_live_video_ad_time.visibility = View.VISIBLE
                        // Seconds are truncated separately: a duration of 15000 ms at position
                        // 4000 ms shows "11s".
                        tv_live_video_ad_time.text = (liveVideoADPlayer.duration / 1000 - liveVideoADPlayer.currentPosition / 1000).toString() + "s | 后自动关闭"
                    }
                    if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
                        if (live_videoAD_loading == null) return
                        live_videoAD_loading.visibility = View.VISIBLE
                    }
                    if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
                        if (live_videoAD_loading == null) return

                        live_videoAD_loading.visibility = View.GONE
                    }
                }
            })
            liveVideoADPlayer.setOnCompletionListener(object : PLOnCompletionListener {
                override fun onCompletion() {
                    if (ll_live_videoAD == null) return
                    ll_live_videoAD.visibility = View.GONE
                    startLive()
                }
            })
            liveVideoADPlayer.setOnErrorListener(object : PLOnErrorListener {
                override fun onError(errorCode: Int): Boolean {
                    when (errorCode) {
                        PLOnErrorListener.ERROR_CODE_OPEN_FAILED// 连接失败, 如网址或网络不对等
                        -> UtilToast.show("视频加载失败")

                        PLOnErrorListener.ERROR_CODE_IO_ERROR// 网络异常
                        -> if (ConventionalUtils.isNetworkAvailable(context)) return true else {
                            UtilToast.show("网络不可用,请切换网络")
                        }
                        else -> {
                        }
                    }
                    // Every error is reported back as handled.
                    return true
                }
            })
            // Options, listeners and aspect ratio are set before the path is given.
            liveVideoADPlayer.setAVOptions(options)
            liveVideoADPlayer.setVideoPath(ConventionalUtils.pathPrefix(dataBean!!.data!!.before_ad!!.short))
            // The video is loaded either way, but playback starts only when meetingNoticeTip is
            // non-empty.
            if (BaseApplication.basePreferences.meetingNoticeTip.length > 0) liveVideoADPlayer.start()
        }
    }

    fun startLiveImageAD() {
        tv_live_video_ad_time.visibility = View.VISIBLE
        liveVideoADTimer = Timer()
        // Counts the image ad down once a second, then closes it and starts the live stream
        liveVideoADTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // Timer ticks run on a background thread, so view updates are posted to the UI
                // thread.
                runOnUiThread {
                    // Each tick shows the current count and then decrements it. With seconds = 5
                    // this shows 5, 4, 3, 2, 1, and the sixth tick closes the ad.
                    if (totalTime > 0) {
                        tv_live_video_ad_time.text = totalTime.toString() + "s | 后自动关闭"
                        totalTime--
                    } else {
                        // Cancelling stops further ticks, so startLive() runs once from this path.
                        liveVideoADTimer?.cancel()
                        ll_live_videoAD.visibility = View.GONE
                        startLive()
                    }
                }
            }
        }, totalTime, 1000)
    }
}
