package com.dg.withdoctor.main.fragment

import com.dg.withdoctor.R
import com.yh.superhelperx.fragment.AppV4Fragment

/**
 * The navigation's second tab. Its button starts AppointmentLiveActivity instead, so this page
 * is never shown and stays empty.
 */
class CreateMeetingFragment : AppV4Fragment() {
    override fun layoutId(): Int = R.layout.fragment_create_meeting
}
