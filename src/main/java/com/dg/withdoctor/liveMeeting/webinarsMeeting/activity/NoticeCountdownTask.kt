/*
 * Runs the countdown on a notice dialog's confirm button, one step per timer run. While the shared
 * counter is zero or more, each run shows the remaining seconds on the button and then decrements
 * the counter. Once the counter is below zero, the run stops the timer and enables both dialog
 * buttons. All view changes are posted with runOnUiThread, because TimerTask.run executes on the
 * Timer's background thread.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dg.withdoctor.R
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.pili.pldroid.player.widget.PLVideoTextureView
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

internal class NoticeCountdownTask(
        private val noticeView: View,
        private val totalTime: Ref.LongRef,
        private val timer: Timer,
        private val activity: WebinarsMeetingActivity,
        private val liveVideoADPlayer: PLVideoTextureView,
        private val videoADPlayer: PLVideoTextureView,
        private val videoPlayer: CustomADJzvd
) : TimerTask() {

    @SuppressLint("SetTextI18n")
    override fun run() {
        // Example: starting at 3, the runs show 3, 2, 1 and 0. After that the counter is -1, so
        // the next run finishes the countdown.
        if (totalTime.element <= -1) {
            // Cancelling only stops future runs; this run still posts the final update.
            timer.cancel()
            activity.runOnUiThread {
                noticeView.findViewById<TextView>(R.id.tv_notice_know).run {
                    isEnabled = true
                    text = "我知道了"
                }
                noticeView.findViewById<TextView>(R.id.tv_notice_know).run {
                    setBackgroundColor(ContextCompat.getColor(noticeView.context, R.color.color_main))
                }
                noticeView.findViewById<TextView>(R.id.tv_notice_notip).run {
                    isEnabled = true
                    setTextColor(ContextCompat.getColor(noticeView.context, R.color.color_main))
                }
            }
        } else activity.runOnUiThread {
            noticeView.findViewById<TextView>(R.id.tv_notice_know).text = "我知道了(${totalTime.element}S)"
            // The decrement runs on the UI thread after the label is shown, so the next timer run
            // reads the lowered value.
            totalTime.element--
        }
    }

}
