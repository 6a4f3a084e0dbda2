/*
 * Singleton function object passed to clickWithTrigger for the pay layout; its body performs no
 * action.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.widget.LinearLayout

    internal object WebinarsMeetingActivityStartVideoOnProgress3Lambda : (LinearLayout)-> Unit{
        override fun invoke(layout: LinearLayout) {
        }
    }
