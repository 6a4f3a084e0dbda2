/*
 * Base class for the live-meeting tests, giving them one way to reach a room and one way to read
 * toasts. roomIntent does the setup in a fixed order: it signs in, optionally marks the entry
 * notice as seen, fetches the room info, then registers the user as a viewer. It waits for each
 * reply before the next step and returns an intent that carries both results. enter launches that
 * intent and waits for the room activity, and toastText reads either kind of toast the app shows.
 */
package com.dg.withdoctor.liveMeeting

import android.content.Intent
import android.widget.TextView
import com.dg.withdoctor.AppCase
import com.dg.withdoctor.R
import com.dg.withdoctor.base.conn.api.GetRoomInfo
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Enters rooms the way HomeFragment does. */
abstract class LiveCase : AppCase() {

    /** room/info, room/viewer type 1, then WebinarsMeetingActivity with the room JSON, head_img and name, after signIn(phone). */
    fun enter(roomId: String, phone: String = "13800000001", noticeSeen: Boolean = true): WebinarsMeetingActivity {
        host.launch(roomIntent(roomId, phone, noticeSeen))
        return host.await(WebinarsMeetingActivity::class.java)
    }

    /** The intent that opens the room, as [enter] builds it. */
    fun roomIntent(roomId: String, phone: String = "13800000001", noticeSeen: Boolean = true): Intent {
        signIn(phone)
        // Tests that leave noticeSeen true have the tip already stored, so no notice dialog covers
        // the room; passing false leaves the tip as it was so the notice shows.
        if (noticeSeen) prefs.meetingNoticeTip = "1"
        // These locals are set from the callbacks, and the waits below poll them, so each request
        // must finish before the next line uses its result.
        var info: RoomInfoBean? = null
        var viewer: RoomViewerBean? = null
        GetRoomInfo(object : AsyCallBack<RoomInfoBean>() {
            override fun onSuccess(toast: String?, type: Int, t: RoomInfoBean?) { info = t }
        }).apply { id = prefs.userId; room_id = roomId }.execute(false)
        check(host.until(10000) { info != null })
        PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
            override fun onSuccess(toast: String?, type: Int, t: RoomViewerBean?) { viewer = t }
        }).apply { id = prefs.userId; room_id = roomId; type = "1" }.execute(false)
        check(host.until(10000) { viewer != null })
        // The whole room-info bean is serialized with Gson as "dataBean", while only head_img and
        // name are taken from the viewer reply; the !! calls throw if the viewer reply has no
        // data.
        return Intent(RuntimeEnvironment.getApplication(), WebinarsMeetingActivity::class.java)
            .putExtra("dataBean", Gson().toJson(info)).putExtra("head_img", viewer!!.data!!.head_img).putExtra("name", viewer!!.data!!.name)
    }

    /** The text of the latest toast, plain or CustomToastView's. */
    fun toastText(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_content)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
}
