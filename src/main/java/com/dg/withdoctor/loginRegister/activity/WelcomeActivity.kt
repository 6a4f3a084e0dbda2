/*
 * Runs a splash screen that, once the app root is initialized, either moves straight to the next
 * page or first shows a server-provided ad with a skippable countdown. onResume starts
 * initialization. On success it skips the ad when no user id is stored, and otherwise requests the
 * ad at position 1. A failed request, a failed image load, response code 2 or a missing image all
 * go to comeinNext, which picks the guide, login or main page and finishes. The timer and
 * totalTime fields are shared by the countdown and the lifecycle methods, so a countdown paused in
 * onPause resumes with its remaining seconds.
 */
package com.dg.withdoctor.loginRegister.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetcommonGetAd
import com.dg.withdoctor.base.conn.bean.CommonGetAdBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.MeetingAppointmentActivity
import com.dg.withdoctor.liveMeeting.webinarsMeeting.activity.WebinarsMeetingActivity
import com.dg.withdoctor.main.activity.MainActivity
import com.dg.withdoctor.main.fragment.HomeFragment
import com.google.gson.Gson
import com.mob.MobSDK
import com.mob.pushsdk.MobPushUtils
import com.smarx.notchlib.NotchScreenManager
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.app.AppApplication
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilApp
import com.yh.superhelperx.util.UtilPermissionManager
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_welcome.*
import org.json.JSONObject

/**
 * Class note：启动页
 */
class WelcomeActivity : AppV4Activity() {
    val getcommonGetAd = GetcommonGetAd(object : AsyCallBack<CommonGetAdBean>() {
        @SuppressLint("CheckResult")
        override fun onSuccess(toast: String?, type: Int, commonGetAdBean: CommonGetAdBean?) {
            // Code 0 means an ad may be shown and code 2 means none. Any other code leaves the
            // screen as it is.
            when (commonGetAdBean!!.code) {
                0 -> {
                    if (commonGetAdBean.data!!.image != null) {
                        // The image path gets ConventionalUtils.pathPrefix before loading. It is
                        // loaded as a plain Drawable, so static images and GIFs take the same
                        // path.
                        Glide.with(context).load(ConventionalUtils.pathPrefix(commonGetAdBean.data.image)).into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // A custom target receives the drawable without Glide attaching it
                                // to a view. An animated GIF is therefore set to loop indefinitely
                                // and started here by hand.
                                if (resource is GifDrawable) {
                                    resource.setLoopCount(GifDrawable.LOOP_FOREVER)
                                    resource.start()
                                }
                                img_advertising.setImageDrawable(resource)
                                re_welcome.visibility = View.VISIBLE
                                // The countdown begins only once the image is on screen, so the
                                // ad's seconds count from when it is visible.
                                adCountdown(commonGetAdBean.data.seconds!!)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {}

                            // An ad that can't be shown doesn't hold up the start.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                comeinNext()
                            }
                        })
                    } else comeinNext()
                }
                2 -> comeinNext()
            }
        }

        override fun onFail(toast: String?, type: Int) {
            comeinNext()
        }
    })
    /**
     * This is set only when initAppRoot succeeds. Until then, every onResume retries
     * initialization.
     */
    var isFirst = false
    /**
     * This keeps the permission dialog from showing twice while the screen stays visible; onStop
     * clears it.
     */
    var isRefuse = false//是否拒绝过了
    var timer: Timer? = null
    /**
     * Remaining countdown seconds. A nonzero value makes onResume restart the timer from where it
     * stopped.
     */
    var totalTime = 0L

    @SuppressLint("HandlerLeak")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        //适配刘海屏
        NotchScreenManager.getInstance().setDisplayInNotch(this)
        getMobPush()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        getMobPush()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            BaseApplication.INSTANCE.initAppRoot(this, object : AppApplication.OnAppRootCallBack {
                override fun onSuccess() {
                    isFirst = true
                    // A user who isn't logged in never sees the ad.
                    if (BaseApplication.basePreferences.userId.isEmpty()) comeinNext() else {
                        getcommonGetAd.position = 1
                        getcommonGetAd.execute(false)
                    }
                }

                override fun onFail() {
                    // The dialog can't be dismissed; the user must either exit the app or open the
                    // permission settings.
                    if (!isRefuse) AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setTitle(UtilApp.appName())
                            .setMessage("请手动开启权限否则无法运行应用")
                            .setPositiveButton("退出应用") { _, _ -> BaseApplication.INSTANCE.appExit() }
                            .setNegativeButton("开启权限") { _, _ -> UtilPermissionManager.show() }
                            .show()
                    isRefuse = true//只弹出权限弹窗一次
                }
            }, 1000)
        }
        // This resumes a countdown that onPause stopped. For example, pausing with 3 left restarts
        // the timer at 3.
        if (totalTime > 0) adCountdown(totalTime)
    }

    override fun onPause() {
        super.onPause()
        // Cancelling the timer while paused keeps the countdown from navigating in the background.
        // totalTime keeps the remaining count.
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    override fun onStop() {
        super.onStop()
        isRefuse = false
    }

    /**广告倒计时*/
    fun adCountdown(time: Long) {
        totalTime = time
        timer = Timer()
        // The first delay is totalTime taken as milliseconds, then ticks come every second. With
        // 5, the label shows 5, 4, 3, 2, 1 and 0 one second apart, and the tick showing 0 cancels
        // the timer and opens the next page.
        timer!!.schedule(object : TimerTask() {
            @SuppressLint("SetTextI18n")
            override fun run() {
                // Timer tasks run on a background thread, so view updates and navigation are
                // posted to the UI thread.
                runOnUiThread {
                    if (tv_ad_time != null) tv_ad_time.text = "跳过$totalTime"
                    if (totalTime == 0L) {
                        timer!!.cancel()
                        timer = null
                        comeinNext()
                    } else totalTime--
                }
            }
        }, totalTime, 1000)
        // The skip label stops the countdown and leaves at once.
        tv_ad_time.clickWithTrigger {
            // Without a timer the countdown has ended and already opened the next page.
            if (timer == null) return@clickWithTrigger
            timer!!.cancel()
            timer = null
            comeinNext()
        }

    }

    /**启动下一个页面*/
    fun comeinNext() {
        MobSDK.submitPolicyGrantResult(true, null)
        // An empty isFirst preference sends the user to the guide, and an empty user id sends them
        // to login. Otherwise MainActivity opens with the parsed push intent, serialized by Gson,
        // as the "mobData" extra.
        if (BaseApplication.basePreferences.isFirst.isEmpty()) startVerifyActivity(GuideActivity::class.java) else {
            if (BaseApplication.basePreferences.userId.isEmpty()) startVerifyActivity(LoginActivity::class.java) else
                startVerifyActivity(MainActivity::class.java, Intent().putExtra("mobData", Gson().toJson(MobPushUtils.parseMainPluginPushIntent(intent))))
        }
        // Finishing removes the splash from the back stack.
        finish()
    }

    //处理推送消息
    private fun getMobPush() {
        // Pushes are handled here only when MainActivity already exists and isGuide is set. Gson
        // writes a null parse result as the text "null", which the last check rejects. In other
        // cases, push data reaches MainActivity through comeinNext.
        if (BaseApplication.INSTANCE.hasActivity(MainActivity::class.java) && Gson().toJson(MobPushUtils.parseMainPluginPushIntent(intent)) != null &&
                BaseApplication.basePreferences.isGuide.isNotEmpty() && Gson().toJson(MobPushUtils.parseMainPluginPushIntent(intent)) != "null") {
            val jsonObject = JSONObject(Gson().toJson(MobPushUtils.parseMainPluginPushIntent(intent)))
            // The parsed JSON is scanned for the first "values" entry whose "nameValuePairs"
            // object has a non-empty "type".
            var buildersArray = jsonObject.optJSONArray("values")
            //用来处理带 type 的推送消息
            for (i in 0 until buildersArray.length()) {
                var buildersObj = buildersArray.optJSONObject(i)
                var buildersType = buildersObj.optJSONObject("nameValuePairs")
                if (buildersType.optString("type") != "") {
                    //正在直播间内不处理
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!BaseApplication.INSTANCE.hasActivity(WebinarsMeetingActivity::class.java)) {
                            if (BaseApplication.INSTANCE.hasActivity(MeetingAppointmentActivity::class.java)) {
                                BaseApplication.INSTANCE.finishActivity(MeetingAppointmentActivity::class.java)
                                (BaseApplication.INSTANCE.getAppCallBack(HomeFragment::class.java) as HomeFragment.OpenNotifyMessageListener).onOpenNotify(buildersType.toString())
                            } else (BaseApplication.INSTANCE.getAppCallBack(HomeFragment::class.java) as HomeFragment.OpenNotifyMessageListener).onOpenNotify(buildersType.toString())
                        }
                    }, 500)
                    // Only the first typed entry is handled, and no further entries are scanned.
                    return
                }
            }
        }
    }
}
