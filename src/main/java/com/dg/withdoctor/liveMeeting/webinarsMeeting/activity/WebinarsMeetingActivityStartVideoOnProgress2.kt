package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import com.dg.withdoctor.base.utils.ConventionalUtils
import com.pili.pldroid.player.PLOnErrorListener
import com.yh.superhelperx.util.UtilToast

    internal class WebinarsMeetingActivityStartVideoOnProgress2(private val startVideo: WebinarsMeetingStartVideoProgress) : PLOnErrorListener {
        private val activity: WebinarsMeetingActivity
            get() = startVideo.activity

        override fun onError(errorCode: Int): Boolean {
            // Code -2 always shows a toast. Code -3 shows one only when no network is available.
            when (errorCode) {
                -2
                -> {
                    UtilToast.show("视频加载失败")
                    return true
                }
                -3 -> if (!ConventionalUtils.isNetworkAvailable(activity.context)) {
                    UtilToast.show("网络不可用,请切换网络")
                    return true
                }

            }
            // Every path returns true, including codes without a toast.
            return true
        }
    }
