/*
 * Reacts to each progress tick of the webinar's main player, reading timing and payment rules from
 * the activity's dataBean. When ad2 has a short path, it shows a countdown label in the last ten
 * seconds before play_time minutes. Once that mark is reached during playback, it pauses the main
 * video and plays the short in a PLVideoTextureView overlay; the activity's isAD2End flag makes
 * this happen once. Separately, for priced content with is_paid 0, playback stops past free_time
 * minutes and the player is pinned at that boundary.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.widget.PLVideoTextureView

class WebinarsMeetingStartVideoProgress(val activity: WebinarsMeetingActivity) : CustomADJzvd.VideoProgress {

    /**
     * position and duration are in milliseconds, while play_time and free_time are minutes, so
     * comparisons are done in seconds; play_time 5 gives a 300 s mark.
     */
    override fun onProgress(progress: Int, position: Long, duration: Long) {
        if (activity.dataBean!!.data!!.ad2!!.short != null) {
            // Remaining seconds are play_time*60 minus position/1000; with play_time 5 and
            // position 292000 that is 300 - 292 = 8, so the label shows 8s.
            if (activity.dataBean!!.data!!.play_time!! * 60L - position / 1_000 < 10) {
                // The countdown is visible only while the player is playing and the ad has not yet
                // run; pausing or finishing the ad hides it.
                if (activity.findViewById<CustomADJzvd>(R.id.videoPlayer).state == Jzvd.STATE_PLAYING && !activity.isAD2End) {
                    activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<TextView>(R.id.tv_video_ad2_time_remaining)
                            .visibility = View.VISIBLE
                    activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<TextView>(R.id.tv_video_ad2_time_remaining)
                            .text = "还有${activity.dataBean!!.data!!.play_time!! * 60L - position / 1_000}s进入广告"
                } else {
                    activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<TextView>(R.id.tv_video_ad2_time_remaining)
                            .visibility = View.GONE
                }

            } else {
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<TextView>(R.id.tv_video_ad2_time_remaining)
                        .visibility = View.GONE
            }
            // Fires on the first tick at or past the mark; isAD2End is set first so later ticks
            // cannot start the ad again.
            if (position / 1_000 >= activity.dataBean!!.data!!.play_time!! * 60L && activity.findViewById<CustomADJzvd>(R.id.videoPlayer).state == Jzvd.STATE_PLAYING && !activity.isAD2End) {
                activity.isAD2End = true
                Jzvd.goOnPlayOnPause()

                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).intercept = true
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<RelativeLayout>(R.id.re_videoSubAD).visibility = View.VISIBLE
                // The fast-open option is built here and applied through setAVOptions just before
                // start().
                val options = AVOptions()
                options.setInteger("fast-open", 1)
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).setDisplayAspectRatio(1)
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).setVideoPath(ConventionalUtils.pathPrefix(activity.dataBean!!.data!!.ad2!!.short))
                // The info, error and completion listeners all receive this progress object.
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).setOnInfoListener(SubAdInfoListener(this))
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).setOnErrorListener(SubAdErrorListener(this))
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).setOnCompletionListener(SubAdCompletionListener(this))
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).setAVOptions(options)
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<PLVideoTextureView>(R.id.videoSubADPlayer).start()
            }
        }
        // The gate applies only when price is above zero and is_paid is exactly 0; a null is_paid
        // skips it.
        if (activity.dataBean!!.data!!.price!! > 0 && activity.dataBean!!.data!!.is_paid != null && activity.dataBean!!.data!!.is_paid == 0) {
            // The comparison is strict: with free_time 3, a tick at 180000 ms still plays and one
            // at 181000 ms stops.
            if (position / 1_000 > activity.dataBean!!.data!!.free_time!!.times(60L)) {
                Jzvd.goOnPlayOnPause()
                if (activity.findViewById<CustomADJzvd>(R.id.videoPlayer).screen == 1) {
                    activity.findViewById<CustomADJzvd>(R.id.videoPlayer).gotoScreenNormal()
                }
                // While the ad overlay is still visible, only needPay is set; otherwise the price
                // text and pay panel are shown at once.
                if (activity.dataBean!!.data!!.ad2!!.short != null && activity.findViewById<CustomADJzvd>(R.id.videoPlayer).findViewById<RelativeLayout>(R.id.re_videoSubAD).visibility != View.GONE) {
                    activity.needPay = true
                } else {
                    activity.findViewById<TextView>(R.id.tv_video_price).text = "支付${activity.dataBean!!.data!!.price}枚与医币"
                    activity.findViewById<LinearLayout>(R.id.ll_pay_video).visibility = View.VISIBLE
                    activity.findViewById<LinearLayout>(R.id.ll_pay_video).clickWithTrigger(block = WebinarsMeetingActivityStartVideoOnProgress4)
                }
                // Playback is moved back to the free limit, and the progress bar and time label
                // are set to match it.
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).mediaInterface.seekTo(
                        activity.dataBean!!.data!!.free_time!!.toLong() * 60 * 1_000)
                // The bar value is a percentage of duration: free_time 3 on a 600000 ms video
                // gives 180000*100/600000 = 30.
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).progressBar
                        .progress = (activity.dataBean!!.data!!.free_time!!.toLong() * 60 * 1_000 * 100 / activity.findViewById<CustomADJzvd>(R.id.videoPlayer).duration).toInt()
                activity.findViewById<CustomADJzvd>(R.id.videoPlayer).currentTimeTextView.text = JZUtils.stringForTime(activity.dataBean!!.data!!.free_time!!.toLong() * 60 * 1_000)
            }
        }
    }
}
