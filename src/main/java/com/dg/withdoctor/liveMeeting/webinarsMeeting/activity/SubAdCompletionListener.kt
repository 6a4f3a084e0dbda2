/*
 * Handles the end of the sub-ad that plays in a PLVideoTextureView inside the main CustomADJzvd
 * player. On completion it clears the player's intercept flag. It then either shows the pay prompt
 * once or resumes the main video, and finally stops the ad view and hides its container.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jzvd.Jzvd

import com.dg.withdoctor.R
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.widget.PLVideoTextureView

    internal class SubAdCompletionListener(private val progressListener: WebinarsMeetingStartVideoProgress): PLOnCompletionListener {
        /**
         * Resolved through the progress listener on every access, so it always reflects the
         * activity that listener currently holds.
         */
        private val activity: WebinarsMeetingActivity
            get() = progressListener.activity

        override fun onCompletion() {
            val jzvdStd: CustomADJzvd? = activity.findViewById(R.id.videoPlayer)
            if (jzvdStd != null) {
                jzvdStd.intercept = false
                // needPay is reset below, so the pay prompt shows only on the first completion
                // after the flag is set; for example, a price of 5 reads "支付5枚与医币".
                if (activity.needPay) {
                    (activity.findViewById(R.id.tv_video_price) as TextView).text = "支付" + activity.dataBean!!.data!!.price + "枚与医币"

                    activity.findViewById<LinearLayout>(R.id.ll_pay_video).visibility = View.VISIBLE

                    activity.findViewById<LinearLayout>(R.id.ll_pay_video).clickWithTrigger(block = WebinarsMeetingActivityStartVideoOnProgress3Lambda)
                    activity.needPay = false
                } else {
                    // When no payment is pending, the main Jzvd player resumes instead.
                    Jzvd.goOnPlayOnResume()
                }
                // The ad is stopped and its container hidden in both branches, after the
                // pay-or-resume decision.
                val videoView: PLVideoTextureView = jzvdStd.findViewById(R.id.videoSubADPlayer)
                videoView.stopPlayback()
                val videoSubAdLayout: RelativeLayout = jzvdStd.findViewById(R.id.re_videoSubAD)
                videoSubAdLayout.visibility = View.GONE
            }

        }


    }
