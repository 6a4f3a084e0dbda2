/*
 * Shows a meeting entry screen with the title and backdrop passed in the intent. Tapping next
 * fetches the room's info and routes the user onward. GetRoomInfo's callback asks for a password
 * through a full-screen dialog, or sends the user to MeetingAppointmentActivity when remain is
 * above zero, or else registers them as a viewer with PostRoomViewer. The room info is stored in
 * roomInfoBean just before that viewer request, so PostRoomViewer's callback can serialize it into
 * the WebinarsMeetingActivity intent. After a matching password, the dialog's confirm path repeats
 * the same remain check and viewer request.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetRoomInfo
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.google.gson.Gson
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.Http
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilKeyBoard
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_banner_meeting.*
import kotlinx.android.synthetic.main.dialog_pass_room.view.*

class BannerMeetingActivity : AppV4Activity() {

    // Stays null until a room whose remain is zero or less goes to viewer registration.
    // postRoomViewer's callback reads it.
    var roomInfoBean: RoomInfoBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banner_meeting)
        initView()
        initData()
    }

    private fun initView() {
        re_back.clickWithTrigger {
            onBackPressed()
        }
        tv_title.text = intent.getStringExtra("title")
        // Loads the intent's jumpImage as the backdrop, passing default_logo_full for both extra
        // arguments.
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(intent.getStringExtra("jumpImage")), img_room_back, R.mipmap.default_logo_full, R.mipmap.default_logo_full)
        tv_next.clickWithTrigger {
            // The parameters are refilled from the current user and the intent's param_id on every
            // tap, and the same request object is executed again each time.
            getRoomInfo.id = BaseApplication.basePreferences.userId
            getRoomInfo.room_id = intent.getStringExtra("param_id")
            getRoomInfo.execute()
        }
    }

    private fun initData() {

    }

    // Built as a property initializer, so it exists before initView wires the tap that executes
    // it.
    val getRoomInfo = GetRoomInfo(object : AsyCallBack<RoomInfoBean>() {
        override fun onSuccess(toast: String?, type: Int, roomInfoBeans: RoomInfoBean?) {
            // Only code 0 is acted on. Any other code falls through the when with no action.
            when (roomInfoBeans!!.code) {
                0 -> {
                    // data and password are forced non-null, so a missing field throws. A
                    // non-empty password always goes to the dialog first.
                    if (roomInfoBeans.data!!.password!!.isNotEmpty()) {
                        showPassRoomDialog(roomInfoBeans)
                    } else {
                        // A remain of 3 opens the appointment screen with the room id as a string.
                        // A remain of 0 or less registers the user as a viewer instead.
                        if (roomInfoBeans.data.remain!! > 0) {
                            startVerifyActivity(MeetingAppointmentActivity::class.java, Intent().putExtra("roomID", roomInfoBeans.data.id.toString()))
                        } else {
                            // Must be stored before execute, because the viewer callback
                            // serializes this field.
                            roomInfoBean = roomInfoBeans
                            postRoomViewer.id = BaseApplication.basePreferences.userId
                            postRoomViewer.type = "1"
                            postRoomViewer.room_id = roomInfoBeans.data.id.toString()
                            postRoomViewer.execute()
                        }
                    }
                }
            }
        }
    })

    val postRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, roomViewerBeans: RoomViewerBean?) {
            // Code 0 opens WebinarsMeetingActivity with the stored room info as JSON plus the
            // returned head_img and name. Code 1 shows the server's message, and other codes do
            // nothing.
            when (roomViewerBeans!!.code) {
                0 -> {
                    startVerifyActivity(WebinarsMeetingActivity::class.java,
                        Intent().putExtra("dataBean", Gson().toJson(roomInfoBean))
                            .putExtra("head_img", roomViewerBeans.data!!.head_img).putExtra("name", roomViewerBeans.data.name))
                }
                1 -> {
                    UtilToast.show(roomViewerBeans.message)
                }
            }
        }
    })

    // Builds a full-screen dialog from dialog_pass_room, scaled through ScaleScreenHelperFactory,
    // that checks the entered password against the room info before continuing.
    private fun showPassRoomDialog(roomInfoBeans: RoomInfoBean) {
        val dialog = FullScreenDialog(context)
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_pass_room, null) as ViewGroup
        dialog.setContentView(
            ScaleScreenHelperFactory.getInstance().loadViewGroup<ViewGroup>(dialogView)
        )
        dialog.setCanceledOnTouchOutside(false);                    // 点击外部不取消
        dialogView.tv_pass_room_cancel.clickWithTrigger {
            // Hides the keyboard before dismissing, so it does not stay open over the activity.
            UtilKeyBoard.closeKeybord(dialogView.et_room_pass)
            dialog.dismiss()
        }
        dialogView.tv_pass_room_confirm.clickWithTrigger {
            // Compares the typed text exactly with the password already held in the room info,
            // with no trimming. A trailing space therefore fails.
            if (dialogView.et_room_pass.text.toString() == roomInfoBeans.data!!.password) {
                UtilKeyBoard.closeKeybord(dialogView.et_room_pass)
                dialog.dismiss()
                Http.getInstance().show()
                // Repeats the remain branch of getRoomInfo's callback once the password matches.
                if (roomInfoBeans.data.remain!! > 0) {
                    startVerifyActivity(MeetingAppointmentActivity::class.java, Intent().putExtra("roomID", roomInfoBeans.data.id.toString()))
                } else {
                    roomInfoBean = roomInfoBeans
                    postRoomViewer.id = BaseApplication.basePreferences.userId
                    postRoomViewer.type = "1"
                    postRoomViewer.room_id = roomInfoBeans.data.id.toString()
                    postRoomViewer.execute()
                }
            } else {
                // A wrong entry clears the field and keeps the dialog open for another try.
                dialogView.et_room_pass.setText("")
                UtilToast.show("密码错误，请重新填写")
            }
        }
        dialog.show()
    }
}
