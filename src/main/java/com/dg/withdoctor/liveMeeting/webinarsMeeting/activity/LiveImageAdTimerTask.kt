/*
 * Runs on the Timer's background thread and passes each tick to the UI thread, where views may be
 * changed.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint

import java.util.TimerTask

class LiveImageAdTimerTask(internal val activity: WebinarsMeetingActivity) : TimerTask() {

    @SuppressLint("SetTextI18n")
    override fun run() {
        activity.runOnUiThread(LiveImageAdTickRunnable(this))
    }

}
