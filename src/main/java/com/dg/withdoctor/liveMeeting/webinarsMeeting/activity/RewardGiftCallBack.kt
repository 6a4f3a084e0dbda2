/*
 * Handles the server reply to a gift request, branching on the reply code. Code 0 refreshes the
 * user's coin balance and broadcasts a gift message over the meeting socket. It also shows the
 * matching GIF for two seconds and then fades it out. Code 1 re-runs the activity's config request
 * with config_id "4", and any other code shows the server message as a toast. The gift choice,
 * coin amount and teacher are read from activity fields that must be set before this callback
 * fires.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RewardGiftBean
import com.dg.withdoctor.liveMeeting.clientSocket.SessionManager
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast

/**
 * 赠送礼物
 */
class RewardGiftCallBack(private val activity: WebinarsMeetingActivity) :
    AsyCallBack<RewardGiftBean>() {
    override fun onSuccess(toast: String?, type: Int, t: RewardGiftBean?) {
        // t!! throws if the reply body is null.
        when (t!!.code) {
            0 -> {
                //更新剩余点赞
                activity.getUserYcoin.id = BaseApplication.basePreferences.userId
                // The user id is assigned before execute, so the balance request is made for the
                // current user.
                activity.getUserYcoin.execute(false)
                //发送到服务器
                SessionManager.getInstance()
                    .writeToServer(
                        Gson().toJson(
                            MeetingDataBean(
                                "gift",
                                BaseApplication.basePreferences.userId,
                                activity.intent.getStringExtra("name"),
                                activity.intent.getStringExtra("head_img"),
                                activity.dataBean!!.data!!.id.toString(),
                                activity.giftTeacherName,
                                "",
                                when (activity.giftPosition) {
                                    // giftPosition 1 and 2 pick the two named gifts, and any other
                                    // value falls to the default label. The same mapping picks the
                                    // GIF further down, so the two must stay in step.
                                    1 -> "鼓掌"
                                    2 -> "喝彩"
                                    else -> "点赞"
                                },
                                "",
                                activity.giftCoin,
                                activity.giftTeacherId
                            )
                        )
                    )
                //显示gif动画
                Glide.with(activity.context)
                    .load(
                        when (activity.giftPosition) {
                            1 -> R.mipmap.gif_hand
                            2 -> R.mipmap.gif_simle
                            else -> R.mipmap.gif_good
                        }
                    )
                    .into(object : CustomTarget<Drawable>() {
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            // Only an animated GifDrawable is set to loop forever and started; any
                            // other drawable is shown as it is.
                            if (resource is GifDrawable)
                                resource.run {
                                    setLoopCount(GifDrawable.LOOP_FOREVER)
                                    start()
                                }
                            // The view is made visible on each gift, because the previous fade
                            // left it GONE.
                            activity.findViewById<ImageView>(R.id.img_gift_gif).visibility = View.VISIBLE
                            activity.findViewById<ImageView>(R.id.img_gift_gif).setImageDrawable(resource)
                            // The GIF stays on screen for 2000 ms, and then a 700 ms fade from
                            // full to zero opacity runs, for about 2.7 s in total.
                            activity.findViewById<ImageView>(R.id.img_gift_gif).postDelayed(
                                {
                                    AlphaAnimation(1.0f, 0.0f).run {
                                        duration = 700
                                        activity.findViewById<ImageView>(R.id.img_gift_gif).animation = this
                                        setAnimationListener(object : Animation.AnimationListener {
                                            override fun onAnimationRepeat(animation: Animation?) {

                                            }

                                            // Without fillAfter, the view snaps back to full
                                            // opacity when the fade ends, so it is hidden here
                                            // instead.
                                            override fun onAnimationEnd(animation: Animation?) {
                                                activity.findViewById<ImageView>(R.id.img_gift_gif).visibility = View.GONE
                                            }

                                            override fun onAnimationStart(animation: Animation?) {

                                            }
                                        })
                                        activity.findViewById<ImageView>(R.id.img_gift_gif).startAnimation(this)
                                    }
                                },
                                2000
                            )
                        }
                    })
            }
            // config_id must be set before execute, because the request reads it when it runs.
            1 -> activity.getGetConfig.run {
                config_id = "4"
                execute(false)
            }
            else -> {
                UtilToast.show(t.message)
            }
        }
    }
}
