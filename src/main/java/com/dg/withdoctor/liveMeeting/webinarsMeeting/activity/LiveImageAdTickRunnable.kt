/*
 * One tick of the image-ad countdown, posted to the UI thread by LiveImageAdTimerTask; it shows
 * the seconds left and, at zero, ends the ad and starts the live stream.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dg.withdoctor.R

internal class LiveImageAdTickRunnable(internal val task: LiveImageAdTimerTask) : Runnable {

    override fun run() {
        val tvTime = task.activity.findViewById<TextView>(R.id.tv_live_video_ad_time)
        tvTime.text = task.activity.totalTime.toString() + "s | 后自动关闭"

        // The label is set before this check, so "0s" is displayed on the final tick before the ad
        // closes.
        if (task.activity.totalTime == 0L) {

            task.activity.liveVideoADTimer!!.cancel()
            task.activity.liveVideoADTimer = null

            val rlVideoAD = task.activity.findViewById<RelativeLayout>(R.id.ll_live_videoAD)
            rlVideoAD.visibility = View.GONE

            //跳转到直播
            task.activity.startLive()
        } else {
            task.activity.totalTime--
        }
    }

}
