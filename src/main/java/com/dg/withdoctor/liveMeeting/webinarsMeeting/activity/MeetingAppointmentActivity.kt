/*
 * Shows the waiting screen for a scheduled live room and hands the user over to the meeting once
 * it starts. onCreate calls initData, whose room-info request fills roomInfoBean and the share
 * image, then either starts a countdown or, if no time remains, registers the viewer straight
 * away. When the countdown ends, postRoomViewer runs the same way, and its success opens
 * WebinarsMeetingActivity and closes this screen. Booking goes through postRoomAppoint, whose
 * success reloads the room info so that the booked state and count refresh.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetRoomInfo
import com.dg.withdoctor.base.conn.api.PostRoomAppoint
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.bean.RoomAppointBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.CountDownTimer
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomToastView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.loginRegister.activity.WebPageActivity
import com.dg.withdoctor.personInformation.activity.AdvertisingConsultingActivity
import com.google.gson.Gson
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.Http
import com.yh.superhelperx.util.UtilTime
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_meeting_appointment.*
import kotlinx.android.synthetic.main.dialog_appointment_ad.view.*
import kotlinx.android.synthetic.main.dialog_share.view.*
import java.util.HashMap

class MeetingAppointmentActivity : AppV4Activity() {

    /**
     * Null until the first successful room load. The booking click checks it, and it is sent as
     * JSON to the meeting screen.
     */
    var roomInfoBean: RoomInfoBean? = null
    var roomViewerBean: RoomViewerBean? = null

    /**
     * Set by the room-info callback with the path prefix already applied. The share dialog and the
     * share request both read it.
     */
    var imageShareUrl = ""
    /**
     * Kept so that a reload can cancel the previous timer and onDestroy can stop it.
     */
    var countDownTimer: CountDownTimer? = null
    val getRoomInfo = GetRoomInfo(object : AsyCallBack<RoomInfoBean>() {
        @SuppressLint("SetTextI18n")
        override fun onSuccess(toast: String?, type: Int, returnData: RoomInfoBean?) {
            // Only code 0 is handled. Any other code leaves the screen as it is, and a null
            // response throws here.
            when (returnData!!.code) {
                0 -> {
                    roomInfoBean = returnData
                    imageShareUrl = ConventionalUtils.pathPrefix(returnData.data!!.share)

                    // remain counts seconds, since it is multiplied by 1000 below. A positive
                    // value keeps the user waiting, and zero or less goes straight to viewer
                    // registration.
                    if (returnData.data.remain!! > 0) {
                        // The ad returns on every reload until the user closes it, because adShown
                        // is set only by the close button.
                        if (returnData.data.appoint_ad!!.image != null && !adShown) {
                            showAppointmentADDialog(returnData.data.appoint_ad)
                        }

                        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(returnData.data.waiting), img_back, R.mipmap.default_logo_full, R.mipmap.default_logo_full)
                        tv_appointment.text = "${returnData.data.appointcount}人已预约"

                        // A reload after booking runs this callback again. Without the cancel, two
                        // timers would tick and both would post the viewer request.
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                            countDownTimer = null
                        }
                        // For example, remain 90 gives 90 × 1000 + 100 = 90,100 ms, ticking every
                        // 1,000 ms.
                        countDownTimer = object : CountDownTimer((returnData.data.remain * 1000) + 100, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // UtilTime splits the remaining milliseconds into parts. The day
                                // part is ignored, so only hours, minutes and seconds are shown.
                                object : UtilTime() {
                                    @SuppressLint("SetTextI18n")
                                    override fun onConversion(day: String?, hour: String?, minute: String?, second: String?) {
                                        tv_meeting_countdown.text = "距离会议开始:$hour:$minute:$second"
                                    }
                                }.loadMillisecond(UtilTime.HOUR_MINUTE_SECOND, millisUntilFinished)
                            }

                            @SuppressLint("SetTextI18n")
                            override fun onFinish() {
                                tv_meeting_countdown.text = "距离会议开始:00:00:00"

                                // Same registration as the else branch below. Its success callback
                                // opens the meeting.
                                postRoomViewer.id = BaseApplication.basePreferences.userId
                                postRoomViewer.room_id = returnData.data.id.toString()
                                postRoomViewer.type = "1"
                                postRoomViewer.execute()
                            }
                        }.start()
                    } else {
                        postRoomViewer.id = BaseApplication.basePreferences.userId
                        postRoomViewer.room_id = returnData.data.id.toString()
                        postRoomViewer.type = "1"
                        postRoomViewer.execute()
                    }
                }
            }
        }
    })
    /**
     * Set only by the ad's close button. It stays false if the user leaves the dialog any other
     * way.
     */
    private var adShown = false
    val postRoomAppoint = PostRoomAppoint(object : AsyCallBack<RoomAppointBean>() {
        override fun onSuccess(toast: String?, type: Int, returnData: RoomAppointBean?) {
            when (returnData!!.code) {
                0 -> {
                    // Reloading refreshes is_appointed and appointcount. It also rebuilds the
                    // countdown through the cancel step above.
                    initData()
                    CustomToastView.toastView(context, "预约已提交成功\n内容正式开始将提醒您进场")
                }
            }
        }
    })
    val postRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, returnData: RoomViewerBean?) {
            when (returnData!!.code) {
                0 -> {
                    // Passes the stored room info as JSON, together with the viewer's head_img and
                    // name from this response. finish() removes the waiting screen from the back
                    // stack.
                    startVerifyActivity(WebinarsMeetingActivity::class.java, Intent().putExtra("dataBean", Gson().toJson(roomInfoBean)).putExtra("head_img", returnData.data!!.head_img).putExtra("name", returnData.data.name))
                    finish()
                }
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_appointment)
        initView()
        initData()
    }

    override fun onDestroy() {
        // A countdown left running would post the viewer request and open the meeting after the
        // user has left.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Hides the loading indicator that shareWechat shows. The share listener never dismisses
        // it, and leaving for the share target pauses this screen.
        Http.getInstance().dismiss()
    }

    private fun initView() {
        tv_back.clickWithTrigger {
            onBackPressed()
        }
        ll_share.clickWithTrigger {
            showShareDialog()
        }
        tv_appointment.clickWithTrigger {
            // An is_appointed value of "0" means the user has not booked yet. Every other value is
            // treated as already booked.
            // Before the room info has arrived there is nothing to book yet.
            if (roomInfoBean == null) return@clickWithTrigger
            when (roomInfoBean!!.data!!.is_appointed) {
                "0" -> {
                    postRoomAppoint.id = BaseApplication.basePreferences.userId
                    // Uses the same roomID extra that initData reads.
                    postRoomAppoint.room_id = intent.getStringExtra("roomID")
                    postRoomAppoint.execute()
                }
                else -> {
                    CustomToastView.toastView(context, "您已经预约过了")
                }
            }
        }
    }

    private fun initData() {
        // Every load sends the stored user id together with the room id from the launching intent.
        getRoomInfo.id = BaseApplication.basePreferences.userId
        getRoomInfo.room_id = intent.getStringExtra("roomID")
        getRoomInfo.execute(false)
    }

    private fun showAppointmentADDialog(appoint_ad: RoomInfoBean.Data.Appoint_ad) {
        val dialog = FullScreenDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_appointment_ad, null)
        dialog.setContentView(view)
        dialog.setDimAmount(0.8f)
        dialog.setTranslucentStatus()
        dialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setCancelable(false)

        // Ad width is given relative to a 750-wide design
        val layoutParams = view.img_appointment_ad.layoutParams
        // Width is multiplied before dividing to keep integer precision. For example, an ad width
        // of 600 on a 1080-pixel screen gives 600 × 1080 / 750 = 864.
        layoutParams.width = appoint_ad.width!! * ConventionalUtils.getScreenWidth(this) / 750
        view.img_appointment_ad.layoutParams = layoutParams
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(appoint_ad.image), view.img_appointment_ad)

        view.img_appointment_ad.clickWithTrigger {
            // linkurl "1" opens the consulting screen and an http link opens a web page. Any other
            // value does nothing, and the dialog stays open behind the new screen.
            when {
                appoint_ad.linkurl == "1" -> startVerifyActivity(AdvertisingConsultingActivity::class.java)

                appoint_ad.linkurl?.startsWith("http") == true -> startVerifyActivity(WebPageActivity::class.java, Intent().putExtra("title", appoint_ad.title).putExtra("type", "appoint_ad").putExtra("linkUrl", appoint_ad.linkurl))
            }
        }
        // The dialog is not cancelable, so this button is the only way to close it.
        view.img_appointment_ad_dismiss.clickWithTrigger {
            adShown = true
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun showShareDialog() {
        val dialog = FullScreenDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        dialog.setContentView(view)
        dialog.setDialogGravity(Gravity.BOTTOM)
        dialog.setTranslucentStatus()
        dialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setAnimations(R.style.dialogWindowAnim)

        // Loads the preview from the same URL that the share request sends.
        GlideLoader.getInstance().get(imageShareUrl, view.img_share_pic)
        view.ll_wechat.clickWithTrigger {
            shareWechat(0)
            dialog.dismiss()
        }
        view.ll_circle_friends.clickWithTrigger {
            shareWechat(1)
            dialog.dismiss()
        }
        view.tv_share_cancel.clickWithTrigger {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * type 0 shares to a WeChat chat and any other value shares to Moments. Each outcome only
     * shows a toast.
     */
    private fun shareWechat(type: Int) {
        Http.getInstance().show()
        // 设置分享内容
        val shareParams = Platform.ShareParams()
        // Shares the image alone, with no title or text.
        shareParams.shareType = Platform.SHARE_IMAGE
        shareParams.imageUrl = imageShareUrl

        // 获取平台对象
        val platform: Platform = if (type == 0) {
            ShareSDK.getPlatform(Wechat.NAME)
        } else {
            ShareSDK.getPlatform(WechatMoments.NAME)
        }
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                UtilToast.show("分享成功")
            }

            override fun onCancel(platform: Platform?, i: Int) {
                UtilToast.show("分享取消")
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                UtilToast.show("分享失败")
            }
        }
        // 执行分享
        platform.share(shareParams)
    }
}
