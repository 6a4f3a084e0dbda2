/*
 * Handles a TextView click by opening the soft keyboard on the activity's comment input after a
 * short delay.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.widget.EditText
import android.widget.TextView
import com.dg.withdoctor.R
import com.yh.superhelperx.util.UtilKeyBoard

/**
 * 点击
 */
internal class InitViewAction(private val activity: WebinarsMeetingActivity) : (TextView) -> Unit {

    override fun invoke(it: TextView) {
        // The keyboard call is posted to run 50 ms later on the input's own message queue, not at
        // once.
        activity.findViewById<EditText>(R.id.et_comments).postDelayed({
            UtilKeyBoard.openKeybord(activity.findViewById<EditText>(R.id.et_comments))
        }, 50)
    }

}
