/*
 * Receives MobPush callbacks and, when the user opens a notification, forwards the notification's
 * extras as JSON to the callback registered for HomeFragment. Only the opened-notification path
 * does real work. A received notification is just logged, and the custom-message, tag and alias
 * callbacks are empty. Forwarding runs on the main thread and depends on BaseApplication's
 * activity tracking and its stored callback registry.
 */
package com.dg.withdoctor.base.mobPush

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.google.gson.Gson
import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver

import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.main.fragment.HomeFragment

class CustomMobPushReceiver : MobPushReceiver {
    override fun onCustomMessageReceive(context: Context?, message: MobPushCustomMessage?) {
    }

    override fun onNotifyMessageReceive(
        context: Context?,
        message: MobPushNotifyMessage?
    ) {
        // The extras map is serialized to JSON with Gson for the log.
        Log.e("--main--", "接收Mob推送" + Gson().toJson(message!!.extrasMap))
    }

    @SuppressLint("HandlerLeak")
    override fun onNotifyMessageOpenedReceive(
        context: Context?,
        message: MobPushNotifyMessage?
    ) {
        // Posting to the main looper makes the activity checks and the listener call run on the
        // main thread, whatever thread delivers this callback.
        Handler(Looper.getMainLooper()).post {
            val guide = BaseApplication.basePreferences.isGuide
            // Forwarding happens only when isGuide holds a non-empty string and no
            // WebinarsMeetingActivity is open, so a tap during a webinar is dropped.
            if (guide.isNotEmpty() && !BaseApplication.INSTANCE.hasActivity(WebinarsMeetingActivity::class.java)) {
                // If a MeetingAppointmentActivity is open, it is finished first and forwarding
                // waits 1000 ms; otherwise the extras are forwarded at once.
                if (BaseApplication.INSTANCE.hasActivity(MeetingAppointmentActivity::class.java)) {
                    BaseApplication.INSTANCE.finishActivity(MeetingAppointmentActivity::class.java)
                    //延时一秒后再通知首页
                    object : Handler() {
                        // Runs on the main thread because this Handler is created inside the
                        // main-looper post; the message's what value 0 is not inspected.
                        override fun handleMessage(msg: Message) {
                            // The callback stored for HomeFragment is cast to
                            // OpenNotifyMessageListener; a callback of any other type makes this
                            // cast throw ClassCastException.
                            val listener =
                                BaseApplication.INSTANCE.getAppCallBack(HomeFragment::class.java) as HomeFragment.OpenNotifyMessageListener
                            listener.onOpenNotify(Gson().toJson(message!!.extrasMap))
                        }
                    }.sendEmptyMessageDelayed(0, 1000)
                } else {
                    val listener =
                        BaseApplication.INSTANCE.getAppCallBack(HomeFragment::class.java) as HomeFragment.OpenNotifyMessageListener
                    listener.onOpenNotify(Gson().toJson(message!!.extrasMap))
                }
            }
        }
    }

    override fun onTagsCallback(
        context: Context?,
        tags: Array<out String>?,
        operation: Int,
        errorCode: Int
    ) {
    }

    override fun onAliasCallback(
        context: Context?,
        alias: String?,
        operation: Int,
        errorCode: Int
    ) {
    }
}
