package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomToastView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.clientSocket.SessionManager
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingLoginSuccess
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingAudienceAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingEnterpriseFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingInteractiveFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingQuestionFragment
import com.google.gson.Gson
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import java.util.Timer
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebinarsMeetingActivity : AppV4Activity() {
    
    private var displayOrientation = 0
    private var dataBean: RoomInfoBean? = null
    private var meetingNoticeDialog: FullScreenDialog? = null
    
    private var meetingAudienceAdapter: MeetingAudienceAdapter? = null

    private var isStretch = false

    fun showMeetingNoticeDialog(
        liveVideoADPlayer: PLVideoTextureView,
        videoADPlayer: PLVideoTextureView,
        videoPlayer: CustomADJzvd
    ) {
        meetingNoticeDialog = FullScreenDialog(context)
        val noticeView = View.inflate(context, R.layout.dialog_meeting_notice, null)
        meetingNoticeDialog!!.setContentView(noticeView)
        meetingNoticeDialog!!.setCancelable(false)
        // shared with the countdown task, which changes it on each tick
        val timerDelay = Ref.LongRef()
        // Timer.schedule reads this value only once, as a 4 ms initial delay. After that the task
        // runs every 1000 ms, and later changes to the element do not reschedule it.
        timerDelay.element = 4L
        val timer = Timer()
        timer.schedule(
            NoticeCountdownTask(
                noticeView,
                timerDelay,
                timer,
                this,
                liveVideoADPlayer,
                videoADPlayer,
                videoPlayer
            ), timerDelay.element, 1000
        )
        val tvContent = noticeView.findViewById<TextView>(R.id.tv_notice_content)
        // dataBean and its data must be loaded before this is called, or the !! throws.
        tvContent.text = dataBean!!.data!!.culture
        val tvKnow = noticeView.findViewById<TextView>(R.id.tv_notice_know) //我知道了
        // Both buttons start disabled, and setCancelable(false) blocks the back key, so the notice
        // cannot be dismissed from this method alone.
        tvKnow.isEnabled = false
        noticeView.findViewById<TextView>(R.id.tv_notice_know)
            .clickWithTrigger(action = NoticeKnowClickAction(noticeView,this,liveVideoADPlayer,videoADPlayer,videoPlayer))
        val tvNoTip = noticeView.findViewById<TextView>(R.id.tv_notice_notip) //不再提醒
        tvNoTip.isEnabled = false
        noticeView.findViewById<TextView>(R.id.tv_notice_notip)
            .clickWithTrigger(action = NoticeNoTipClickAction(noticeView,this,liveVideoADPlayer,videoADPlayer,videoPlayer))
        meetingNoticeDialog!!.show()
    }

    /**
     * 处理传进来的socket数据。并根据具体类型去处理样式。
     * 以及更新对应fragment的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun onGetData(meetingDataBean: MeetingDataBean) {
        // This has no else branch, so unknown or null types are ignored without error.
        when {
            meetingDataBean.type == "say" || meetingDataBean.type == "gift" || meetingDataBean.type == "chatad" -> {
                (BaseApplication.INSTANCE.getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).onCommentListener(
                    meetingDataBean
                )
            }
            meetingDataBean.type == "login" -> { //登陆
                findViewById<TextView>(R.id.tv_hot).text = meetingDataBean.hot
                // Login messages must carry uid and head_img, or the !! throws inside this
                // subscriber.
                clearRepeatLoginUser(RoomInfoBean.Data.Users(meetingDataBean.uid!!, meetingDataBean.head_img!!))
            }
            meetingDataBean.type == "ask" || meetingDataBean.type == "askad" -> { //访客提问
                (BaseApplication.INSTANCE.getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack).onCommentListener(
                    meetingDataBean
                )
            }
            meetingDataBean.type == "close" -> {
                dataBean!!.data!!.set_living(0)
                findViewById<PLVideoTextureView>(R.id.pLVideoView).stopPlayback()
                findViewById<PLVideoTextureView>(R.id.liveVideoADPlayer).stopPlayback()
                //返回横屏
                if (displayOrientation == 1) {
                    changeLiveScreen()
                }
                findViewById<FrameLayout>(R.id.fl_video).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_no_live).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.re_living_end).visibility = View.VISIBLE
                GlideLoader.getInstance().get(
                    ConventionalUtils.pathPrefix(dataBean!!.data!!.logo),
                    findViewById<ImageView>(R.id.img_living_end),
                    R.mipmap.default_logo_long,
                    R.mipmap.default_logo_long
                )
                // A stretched panel is collapsed and scrolled back, because the video it was sized
                // around is gone.
                if (isStretch) {
                    isStretch = false
                    findViewById<ImageView>(R.id.img_stretch_bottom).setImageResource(R.mipmap.icon_meeting_small_video)
                    scrollToDown()
                }
            }
            meetingDataBean.type == "open" -> {
                dataBean!!.data!!.set_living(1)
                findViewById<RelativeLayout>(R.id.re_videoPlayer).visibility = View.GONE  //播放器隐藏
                findViewById<RelativeLayout>(R.id.re_living_end).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE  //换成直播视频
                findViewById<RelativeLayout>(R.id.ll_live_videoAD).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.re_live_band_ad).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video).visibility = View.VISIBLE
                // Stops the live ad stream before startLive so the two players do not run at once.
                findViewById<PLVideoTextureView>(R.id.liveVideoADPlayer).stopPlayback()
                startLive()
                if (isStretch) {
                    isStretch = false
                    findViewById<ImageView>(R.id.img_stretch_bottom).setImageResource(R.mipmap.icon_meeting_small_video)
                    scrollToDown()
                }
            }
            meetingDataBean.type == "ping" -> {
                // Answers the server's ping with a pong carrying this room's id.
                SessionManager.getInstance().writeToServer(
                    Gson()
                        .toJson(
                            MeetingDataBean(
                                "pong",
                                BaseApplication.basePreferences.userId,
                                BaseApplication.basePreferences.userName,
                                "",
                                dataBean!!.data!!.id.toString(),
                                "pong", "","", "", 0, ""
                            )
                        )
                )
            }
            meetingDataBean.type == "nospeak" -> {
                CustomToastView.toastView(context, meetingDataBean.content!!)
            }
            //隐藏or显示商家管理
            meetingDataBean.type == "corporation_lock" -> isShowVendor(meetingDataBean.content == "1")
            meetingDataBean.type == "corpor" -> {
                dataBean!!.data!!.corpor_logo = meetingDataBean.corpor_logo!!
                isShowVendor(true)
                (getAppCallBack(MeetingEnterpriseFragment::class.java) as MeetingEnterpriseFragment.ScrollToPositionBack).refreshData(
                    meetingDataBean.corpor_content!!
                )
            }
            meetingDataBean.type == "share" -> {
                (BaseApplication.INSTANCE.getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).onCommentListener( meetingDataBean)
            }
        }
    }

    private fun clearRepeatLoginUser(user: RoomInfoBean.Data.Users) {
        // Drops the first audience entry with the same user_id, so a re-login moves that user to
        // the end instead of listing them twice. The loop breaks right after remove because the
        // indices after it have shifted.
        for (i in 0 until meetingAudienceAdapter!!.data.size) {
            if (user.user_id == meetingAudienceAdapter!!.data[i].user_id) {
                meetingAudienceAdapter!!.remove(i)
                break
            }
        }
        // The list is capped at 40, and this check runs after the duplicate is removed. A
        // returning user (40 → 39 → 40) evicts nobody, while a new user at 40 drops the oldest
        // entry at index 0 (40 → 39 → 40).
        if (meetingAudienceAdapter!!.data.size >= 40) {
            meetingAudienceAdapter!!.remove(0)
        }
        // Inserting at data.size appends, so the newest login is always last.
        meetingAudienceAdapter!!.addData(meetingAudienceAdapter!!.data.size, user)
        // After addData the list holds at least one item, so size-1 is never negative.
        findViewById<RecyclerView>(R.id.rv_meeting_audience).smoothScrollToPosition(meetingAudienceAdapter!!.data.size-1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeetingLoginSuccess(meetingLoginSuccess: MeetingLoginSuccess) {
        // Name and head_img come from intent extras and are null if the caller did not pass them.
        SessionManager.getInstance()
            .writeToServer(
                Gson()
                    .toJson(
                        MeetingDataBean(
                            "login",
                            BaseApplication.basePreferences.userId,
                            intent.getStringExtra("name"),
                            intent.getStringExtra("head_img"),
                            dataBean!!.data!!.id.toString(),
                            "登录", "", "", "", 0, ""
                        )
                    )
            )
    }
    
}
