/*
 * Turns errors from the sub-ad PLVideoTextureView into toasts, reading the activity through the
 * progress listener for its context.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import com.dg.withdoctor.base.utils.ConventionalUtils
import com.pili.pldroid.player.PLOnErrorListener
import com.yh.superhelperx.util.UtilToast

    internal class SubAdErrorListener(private val progressListener: WebinarsMeetingStartVideoProgress) : PLOnErrorListener {
        private val activity: WebinarsMeetingActivity
            get() = progressListener.activity

        override fun onError(errorCode: Int): Boolean {
            // An open failure always shows a toast; an I/O error shows one only when no network is
            // available.
            when (errorCode) {
                PLOnErrorListener.ERROR_CODE_OPEN_FAILED
                -> {
                    UtilToast.show("视频加载失败")
                    return true
                }
                // Network availability is checked against the activity's context at the moment the
                // error arrives.
                PLOnErrorListener.ERROR_CODE_IO_ERROR -> if (!ConventionalUtils.isNetworkAvailable(activity.context)) {
                    UtilToast.show("网络不可用,请切换网络")
                    return true
                }

            }
            // Every path returns true, including unmatched codes and an I/O error while the
            // network is up, which shows no toast.
            return true
        }
    }
