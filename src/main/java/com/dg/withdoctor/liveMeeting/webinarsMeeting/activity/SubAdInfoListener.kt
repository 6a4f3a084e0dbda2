/*
 * Drives the sub-ad's UI from PLVideoTextureView info events. For each event it looks up the
 * CustomADJzvd main player in the activity, then finds the ad's views inside it. A connect event
 * resumes the ad at its position, and a rendered frame pauses a playing main player and updates a
 * remaining-time label. Buffering events toggle the loading spinner.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import cn.jzvd.Jzvd

import com.dg.withdoctor.R
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView

    internal class SubAdInfoListener(private val progressListener: WebinarsMeetingStartVideoProgress) : PLOnInfoListener {
        private val activity: WebinarsMeetingActivity
            get() = progressListener.activity

        override fun onInfo(what: Int, extra: Int) {
            // On reconnect, the ad restarts only if it had passed at least one whole second. A
            // position of 2500 gives 2 > 0 and restarts it, while 800 gives 0 and does nothing.
            if (what == PLOnInfoListener.MEDIA_INFO_CONNECTED) {
                val jzvdStd: CustomADJzvd? = activity.findViewById(R.id.videoPlayer)
                if (jzvdStd!!.findViewById<PLVideoTextureView>(R.id.videoSubADPlayer) != null) {
                    val videoView: PLVideoTextureView = jzvdStd.findViewById(R.id.videoSubADPlayer)
                    if (videoView.getCurrentPosition() / 1000 > 0) {
                        videoView.start()
                        // Seeks to the position just read, so the ad continues from where it
                        // stopped rather than from the start.
                        videoView.seekTo(videoView.getCurrentPosition())
                    }
                }
            }

            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING) {
                val jzvdStd: CustomADJzvd? = activity.findViewById(R.id.videoPlayer)
                // The loading ProgressBar being present is the check that the ad layout exists
                // inside the player.
                if (jzvdStd!!.findViewById<ProgressBar>(R.id.videoSubAD_loading) != null) {
                    // a playing main player is paused while the ad shows
                    if (jzvdStd.state == Jzvd.STATE_PLAYING)
                        Jzvd.goOnPlayOnPause()
                    val pgBar: ProgressBar = jzvdStd.findViewById(R.id.videoSubAD_loading)
                    pgBar.setVisibility(View.GONE)
                    val videoTime: TextView = jzvdStd.findViewById(R.id.tv_video_ad2_time)
                    videoTime.setVisibility(View.VISIBLE)

                    val videoView: PLVideoTextureView = jzvdStd.findViewById(R.id.videoSubADPlayer)
                    // Duration and position are each divided by 1000 and truncated to whole
                    // seconds. Duration 15000 with position 3200 gives 15 - 3 = 12, shown as "12s"
                    // followed by the auto-close text.
                    val videoTimeRead = videoView.getDuration() / 1000

                    val videoTimeReadValue = videoTimeRead - videoView.getCurrentPosition() / 1000

                    // Because this runs on each frame-rendering info event, the label only changes
                    // when such an event arrives.
                    videoTime.setText(videoTimeReadValue.toString() + "s | 后自动关闭")
                }

            }
            // Buffering start shows the loading spinner and buffering end hides it.
            if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
                val jzvdStd: CustomADJzvd? = activity.findViewById(R.id.videoPlayer)
                if (jzvdStd!!.findViewById<ProgressBar>(R.id.videoSubAD_loading) != null) {
                    val pgBar: ProgressBar = jzvdStd.findViewById(R.id.videoSubAD_loading)
                    pgBar.setVisibility(View.VISIBLE)
                }
            }
            if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
                val jzvdStd: CustomADJzvd? = activity.findViewById(R.id.videoPlayer)
                if (jzvdStd!!.findViewById<ProgressBar>(R.id.videoSubAD_loading) != null) {
                    val pgBar: ProgressBar = jzvdStd.findViewById(R.id.videoSubAD_loading)
                    pgBar.setVisibility(View.GONE)
                }
            }
        }

    }
