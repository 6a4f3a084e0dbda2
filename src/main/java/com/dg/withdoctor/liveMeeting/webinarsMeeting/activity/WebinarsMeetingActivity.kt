/*
 * Runs the viewer screen of a webinar room. It parses a RoomInfoBean from the launching intent,
 * then takes one of three paths: a recorded video that may follow a video ad, a live stream that
 * may follow an image or video ad, or an ended-live cover. Chat and questions are written through
 * SessionManager, and incoming MeetingDataBean events arrive over EventBus; onGetData routes them
 * to the tab fragments or uses them to open or close the live view. The request callbacks declared
 * as fields handle coin balance, gifts, sign-in, paid replays, WeChat top-up and live-status
 * checks, sharing dataBean, userYcoinBean, roomGiftBean and teacherBean with the dialogs. Because
 * nearly every method dereferences dataBean with !!, initView must parse it before anything else
 * touches it.
 */
package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.ieclipse.pay.wxpay.Wxpay
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetConfig
import com.dg.withdoctor.base.conn.api.GetRoomGift
import com.dg.withdoctor.base.conn.api.GetRoomIsLiving
import com.dg.withdoctor.base.conn.api.GetRoomTeachers
import com.dg.withdoctor.base.conn.api.GetUserYcoin
import com.dg.withdoctor.base.conn.api.PostRewardGift
import com.dg.withdoctor.base.conn.api.PostRoomBuyVideo
import com.dg.withdoctor.base.conn.api.PostRoomSign
import com.dg.withdoctor.base.conn.api.PostRoomViewer
import com.dg.withdoctor.base.conn.api.PostUserPay
import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.dg.withdoctor.base.conn.bean.RoomBuyVideoBean
import com.dg.withdoctor.base.conn.bean.RoomGiftBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomIsLivingBean
import com.dg.withdoctor.base.conn.bean.RoomSignBean
import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.dg.withdoctor.base.conn.bean.UserPayBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.AutoRollRecyclerView
import com.dg.withdoctor.base.view.CircleImageView
import com.dg.withdoctor.base.view.CustomToastView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.base.view.SoftKeyBoardListener
import com.dg.withdoctor.liveMeeting.clientSocket.ClientConnectManager
import com.dg.withdoctor.liveMeeting.clientSocket.SessionManager
import com.dg.withdoctor.liveMeeting.jzExoVideo.CustomADJzvd
import com.dg.withdoctor.liveMeeting.jzExoVideo.JZMediaExo
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingLoginSuccess
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingAudienceAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingEnterpriseAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendGiftAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.SendToTeacherAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingEnterpriseFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingInteractiveFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingIntroduceFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingQuestionFragment
import com.dg.withdoctor.personInformation.activity.MineWalletActivity
import com.dg.withdoctor.personInformation.adapter.WalletRechargeAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.app.AppCallBack
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilKeyBoard
import com.yh.superhelperx.util.UtilToast
import java.util.HashMap
import java.util.Random
import java.util.Timer
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_webinars_meeting.*
import kotlinx.android.synthetic.main.custom_jz_layout.view.ll_proved_time
import kotlinx.android.synthetic.main.custom_jz_layout.view.re_videoSubAD
import kotlinx.android.synthetic.main.custom_jz_layout.view.videoSubADPlayer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Most state lives in public mutable fields, because the helper objects built below (callbacks,
 * click listeners, timer tasks, the progress listener) are handed this activity as a constructor
 * argument. Lifecycle methods, click handlers, socket events and request callbacks all read and
 * write the same fields.
 */
class WebinarsMeetingActivity : AppV4Activity() {

    /**
     * Set to true only by the leave button in showOutMeeting. onPause checks it to decide between
     * releasing every player and merely pausing them.
     */
    var isUserExit = false//用户是否是主动退出的直播间

    /**
     * Parsed in initView from the "dataBean" intent extra and null before that. Fields such as
     * is_living, is_paid, is_signed and corpor_logo are later changed in place by socket events,
     * purchases and sign-in, so this object is the live source of room state.
     */
    var dataBean: RoomInfoBean? = null

    //直播间礼物Bean
    var roomGiftBean: RoomGiftBean? = null

    //用户金币
    var userYcoinBean: UserYcoinBean? = null

    //获取金币余额回调
    val getUserYcoin: GetUserYcoin = GetUserYcoin(object : AsyCallBack<UserYcoinBean>() {
        @SuppressLint("SetTextI18n")
        override fun onSuccess(toast: String?, type: Int, t: UserYcoinBean?) {
            // Only a zero code stores the new balance. Any other code keeps whatever userYcoinBean
            // held before, and the pay buttons in initView compare against that value.
            if (t!!.code == 0) {
                // type mirrors the second argument given to execute. refreshCoin passes 2, and
                // onPaySuccess passes 2 for live rooms and 3 for replays. initData and the
                // purchase callback pass none, so only a type 2 refresh reopens the gift dialog
                // below.
                userYcoinBean = t
                // The dialog opens only if the gift list is already loaded, and teacherBean
                // must be non-null by then or this throws.
                if (type == 2 && roomGiftBean != null && userYcoinBean != null) {
                    showSendGiftDialog(roomGiftBean!!, userYcoinBean!!, teacherBean!!)
                }
            }
        }
    })

    //直播间礼物回调
    val getRoomGift: GetRoomGift = GetRoomGift(object : AsyCallBack<RoomGiftBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomGiftBean?) {
            // Loaded once from initData. showSendGiftDialog is reached only from the balance
            // callback once this is set, so a failed or non-zero reply keeps the gift dialog from
            // opening.
            if (t!!.code == 0) {
                roomGiftBean = t
            }
        }
    })

    //发放礼物回调
    val postRewardGift: PostRewardGift = PostRewardGift(RewardGiftCallBack(this))

    //是否需要支付获取配置回调
    val getGetConfig: GetGetConfig = GetGetConfig(object : AsyCallBack<GetConfigBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
            // This request runs when the coin balance is below the video price. The returned
            // config data becomes the recharge ratio shown in showNoMoneyDialog, and a non-zero
            // code only shows the server message.
            if (t!!.code == 0) {
                showNoMoneyDialog(t)
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    val postUserPay: PostUserPay = PostUserPay(object : AsyCallBack<UserPayBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserPayBean?) {
            // On success the reply carries the signed payment fields, which requestPay copies one
            // by one into a WeChat PayReq.
            if (t!!.code == 0) {
                requestPay(t)
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    //调整进入观众人数回调
    val postRoomViewer: PostRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomViewerBean?) {
            // leaveMeeting passes type 0 for a forced logout and 1 for the leave button. Only the
            // non-zero case closes the screen, so a forced logout reports the exit but leaves the
            // activity open.
            if (type != 0) {
                finish()
            }
        }
    })

    //要签到的课程的课件回调
    val postRoomSign: PostRoomSign = PostRoomSign(object : AsyCallBack<RoomSignBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomSignBean?) {
            if (t!!.code == 0) {
                showSignDialog(t)
                // Flipping the local is_signed makes the next tap on the sign button open
                // MeetingSignActivity instead of posting the sign request again. The button text
                // is updated to match.
                dataBean!!.data!!.is_signed = 1
                tv_sign_status.text = "已签到"
            } else {
                UtilToast.show(t.message)
            }
        }
    })
    //购买视频回调
    val postRoomBuyVideo: PostRoomBuyVideo = PostRoomBuyVideo(object : AsyCallBack<RoomBuyVideoBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomBuyVideoBean?) {
            if (t!!.code == 0) {
                // Both pay prompts go away: the overlay layout and the trial bar inside the
                // player.
                ll_pay_video.visibility = View.GONE
                videoPlayer.ll_proved_time.visibility = View.GONE
                // Setting is_paid to 1 makes onResume take the unrestricted branch, so later
                // resumes are no longer capped at free_time minutes.
                dataBean!!.data!!.is_paid = 1
                // Playback resumes only when the player reports state 6 and the mid-roll ad
                // overlay is hidden. It resumes by clicking the player's own start button, the
                // same way onResume does.
                if (videoPlayer.state == 6) {
                    if (videoPlayer.findViewById<RelativeLayout>(R.id.re_videoSubAD).visibility == View.GONE) {
                        videoPlayer.startButton.performClick()
                    }
                }
                // The balance is reloaded because the purchase spent coins. No type is passed, so
                // this refresh never reopens the gift dialog.
                getUserYcoin.id = BaseApplication.basePreferences.userId
                getUserYcoin.execute(false)
            }
            // The server message is shown on success and on failure alike, so a rejected purchase
            // surfaces only through this toast.
            UtilToast.show(t.message)
        }
    })

    //是否开播回调
    val getRoomIsLiving: GetRoomIsLiving = GetRoomIsLiving(object : AsyCallBack<RoomIsLivingBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomIsLivingBean?) {
            if (t!!.code == 0) {
                val data: RoomIsLivingBean.Data? = t.data
                // Only is_living 0 is handled. A reply saying the room is still live changes
                // nothing, and the failure dialog's retry button is what restarts playback.
                if (data!!.is_living == 0) {
//                    直播结束
                    pLVideoView.stopPlayback()
//                        横屏状态下更改
                    if (displayOrientation == 1) {
                        // changeLiveScreen toggles orientation, so it is called only in landscape
                        // (1) to return to portrait before the live area is hidden.
                        changeLiveScreen();
                    }
                    fl_video.visibility = View.GONE
                    ll_no_live.visibility = View.GONE
                    // The live frame and the no-live layout are hidden, and the ended cover with
                    // the room logo is shown instead, the same view the close event produces.
                    re_living_end.visibility = View.VISIBLE
                    GlideLoader.getInstance().get(
                        ConventionalUtils.pathPrefix(dataBean!!.data!!.logo),
                        img_living_end,
                        R.mipmap.default_logo_long,
                        R.mipmap.default_logo_long
                    )
                }
            }
        }
    })


    //获取老师列表回调
    val getRoomTeachers: GetRoomTeachers = GetRoomTeachers(object : AsyCallBack<RoomTeachersBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomTeachersBean?) {
            if (t!!.code == 0) {
                // A zero code opens the teacher picker with a mutable copy of the list. Any other
                // code does nothing and shows no message.
                showSendToTeacherDialog(t.data!!.toMutableList())
            }
        }
    })


    /**
     * The row of viewer avatars. Its data starts as the reversed users list from initView and is
     * edited by clearRepeatLoginUser on each login event.
     */
    var meetingAudienceAdapter: MeetingAudienceAdapter? = null//观看人员adapter
    var meetingEnterpriseAdapter: MeetingEnterpriseAdapter? = null

    /**
     * Recreated each time showNoMoneyDialog opens. The recharge button reads its currently
     * selected index to choose the amount.
     */
    private var walletRechargeAdapter: WalletRechargeAdapter? = null

    /**
     * Order must match fragmentTitles index for index, for example 1 is the interactive tab "互动区".
     */
    // The order here fixes the pager positions: 0 is the introduction, 1 is the interactive area
    // and 2 is the question area. An enterprise tab, when added, becomes 3. onPageSelected and the
    // send handler depend on these indexes.
    var fragmentList: ArrayList<AppV4Fragment> = arrayListOf(
        MeetingIntroduceFragment(),
        MeetingInteractiveFragment(),
        MeetingQuestionFragment()
    )

    /**
     * PagerAdapter takes its page count from this list, so it must grow together with
     * fragmentList, as initView does for the enterprise tab. getQuestionNum also rebuilds the tab
     * texts by checking whether this list has three entries.
     */
    var fragmentTitles: ArrayList<String> = arrayListOf("内容介绍", "互动区", "提问区")//相对应存放title的list

    /**
     * Index 1 into fragmentList, so the interactive tab is the starting page.
     */
    // This starts at 1 to match viewPager.currentItem=1 below. Only positions 1 and 2 send a
    // message, so any other value makes the send button do nothing.
    var currentPagePosition = 1//当前显示页面position

    var isAD2End = false

    /**
     * True while img_stretch_bottom has collapsed the video area. The open and close socket events
     * reset it to false, restore the icon and scroll the chat lists.
     */
    var isStretch:Boolean=false

    // 是否显示购买界面
    var needPay: Boolean = false

    // 试看时间
    var totalTime = 0L//图片广告时长

    /**
     * Non-null while the image-ad countdown is scheduled. onPause cancels it and sets it to null,
     * and onResume restarts the countdown only when it finds null.
     */
    var liveVideoADTimer: Timer? = null

    /**
     * 直播打开失败弹窗
     */
    private var fullScreenDialog: FullScreenDialog? = null

    /**
     * Gift selection state. showSendGiftDialog resets the position to 0, the coin to the first
     * gift's price and both teacher strings to empty each time it opens, before handing this
     * activity to its item and send listeners.
     */
    var giftPosition = 0
    var giftTeacherId = ""
    var giftTeacherName = ""
    var giftCoin = 0

//    老师信息
    var teacherBean: RoomTeachersBean.Data? = null
    /**
     * 直播空间加载错误次数
     */
    var liveIoErrorCount = 0

    //界面方向
    var displayOrientation: Int=0

    /**
     * Set when the notice dialog is built. onResume starts no ad player while this reference is
     * non-null, so ads do not play behind the dialog.
     */
    var meetingNoticeDialog: FullScreenDialog? = null

    /**
     * hideSystemUI captures the decor flags here and showSystemUI restores them, so the two must
     * run in that order. A restore without an earlier capture writes 0.
     */
    private var savedSystemUiVisibility: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webinars_meeting)
        // initView must run first because it parses dataBean, which onResume and every handler
        // dereference.
        initView()
        initData()
        //敞开ClientSocket通道
        ClientConnectManager.getInstance().connect(context)
        // From here until onDestroy unregisters, onGetData and onMeetingLoginSuccess receive
        // events on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Both marquees restart on every resume because onStop stops them.
        tv_title.setTextMarquee("${dataBean!!.data!!.title!!}")
        // An empty announcement shows the placeholder text instead of a blank marquee.
        tv_room_notice.setTextMarquee(if (dataBean!!.data!!.announce!!.isNotEmpty()) {
            "${dataBean!!.data!!.announce}"
        } else {
            "暂无"
        })

        //回放有广告
        if (dataBean!!.data!!.is_reback != 0) {
            //收费直播并且没有购买
            if (dataBean!!.data!!.price!! > 0 && dataBean!!.data!!.is_paid != null && dataBean!!.data!!.is_paid == 0) {
                //播放时间未超过免费时间 && 支付布局隐藏 && 播放器状态为6 && (E化专用)中插广告未显示
                if (videoPlayer.currentPositionWhenPlaying / 1000 <= dataBean!!.data!!.free_time!! * 60L && ll_pay_video.visibility == GONE && videoPlayer.state == 6 && videoPlayer.re_videoSubAD.visibility == GONE) {
                    // A trial viewer resumes only while still inside the free minutes: the
                    // position in seconds is compared with free_time × 60. For example, free_time
                    // 5 allows a resume up to 300 s, and at 301 s the player stays paused behind
                    // the pay layout.
                    videoPlayer.startButton.performClick()
                }
            } else {
                // Paid or free replays resume whenever the player reports state 6 and the mid-roll
                // ad is hidden.
                if (videoPlayer.state == 6 && videoPlayer.re_videoSubAD.visibility == GONE) {
                    videoPlayer.startButton.performClick()
                }
            }
            // The pre-roll ad resumes only while its layout is up and no notice dialog reference
            // is held.
            if (ll_videoAD.visibility == VISIBLE && meetingNoticeDialog == null) videoADPlayer.start()
            //(E化专用)中插广告是开启状态
            if (videoPlayer.re_videoSubAD.visibility == VISIBLE) videoPlayer.videoSubADPlayer.start()
        } else {
            //is_living：是否正在直播状态
            when (dataBean!!.data!!.is_living) {
                1 -> {
                }
            }
            //直播广告布局显示且没有公告弹窗
            if (ll_live_videoAD.visibility == VISIBLE && meetingNoticeDialog == null) {
                // Type 1 is the image ad, matching startLiveAD. Every other type resumes the video
                // ad player.
                when (dataBean!!.data!!.before_ad!!.type) {
                    1 -> {//判断是否有图片广告
                        // With no countdown time left there is nothing to wait for, so the ad
                        // layer is dropped and the live stream starts directly.
                        if (totalTime == 0L) {
                            ll_live_videoAD.visibility = GONE
                            startLive()
                        } else if (totalTime > 0 && liveVideoADTimer == null) {
                            // A positive time with no scheduled timer starts a new countdown from
                            // the stored totalTime. This happens when onPause cancelled the timer,
                            // or when the timer never started because the notice preference was
                            // empty.
                            startLiveImageAD()
                        }
                    }
                    else -> //加载视频广告
                        liveVideoADPlayer.start()
                }
            }
        }

    }

    override fun onPause() {
        super.onPause()
        //回放有广告
        if (dataBean!!.data!!.is_reback != 0) {
            //播放器状态为5且(E化专用)中插广告未显示
            if (videoPlayer.state == Jzvd.STATE_PLAYING && videoPlayer.re_videoSubAD.visibility == GONE) {
                // The start button toggles, so clicking it while playing pauses the replay.
                // onResume clicks the same button to resume it.
                videoPlayer.startButton.performClick()
            }
            //暂定视频广告
            if (ll_videoAD.visibility == VISIBLE) videoADPlayer.pause()
            //(E化专用)暂停中插视频视频广告
            if (videoPlayer.re_videoSubAD.visibility == VISIBLE) videoPlayer.videoSubADPlayer.pause()
            //用户主动退出，不然是由于切换后台或者来电话等暂停的
            if (isUserExit) {
                //强制退出所有视频
                Jzvd.releaseAllVideos()
                //退出电子广告
                videoADPlayer.stopPlayback()
                //强制退出E化专用广告
                videoPlayer.videoSubADPlayer.stopPlayback()
            }
        } else {
            // Live rooms stop both the stream and the ad player only on a user exit. Otherwise the
            // empty branch leaves the live stream running while the screen is in the background.
            if (isUserExit) {
                //退出直播
                pLVideoView.stopPlayback()
                //退出直播广告
                liveVideoADPlayer.stopPlayback()
            } else {
                //正在直播状态
                when (dataBean!!.data!!.is_living) {
                    1 -> {
                    }
                }
            }
            //直播有广告
            if (ll_live_videoAD.visibility == VISIBLE) {
                //ll_live_videoAD视频广告
                if (liveVideoADTimer != null) {
                    // The image-ad timer is cancelled and cleared so onResume can schedule a fresh
                    // one. A video ad is paused instead.
                    liveVideoADTimer!!.cancel()
                    liveVideoADTimer = null
                } else liveVideoADPlayer.pause()

            }
        }
    }

    override fun onStop() {
        // The marquees stop before super.onStop, and onResume starts them again.
        tv_title.stopMarquee()
        tv_room_notice.stopMarquee()
        super.onStop()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {

        // Registers ForceOutLogin as this activity's callback object. Its methods leave the room,
        // refresh coins or retitle the tabs when something invokes them.
        setAppCallBack(ForceOutLogin())
        re_back.clickWithTrigger { onBackPressed() }//返回键
        // Everything below dereferences the result, so the extra must be RoomInfoBean JSON whose
        // data is non-null.
        dataBean=Gson().fromJson(intent.getStringExtra("dataBean"),RoomInfoBean::class.java)
        tv_hot.text=dataBean!!.data!!.hot.toString()
        // A non-zero is_signed shows the signed text. onSuccess of postRoomSign updates the same
        // view after signing.
        tv_sign_status.text=if (dataBean!!.data!!.is_signed!=0)"已签到" else "签到"//签到按钮状态
        // A non-zero is_reback takes the replay path through startADVideo. Zero means a live room,
        // split further by is_living.
        if (dataBean!!.data!!.is_reback!=0){
            startADVideo()
        }else{
            //直播状态
            if (dataBean!!.data!!.is_living!=0){
                //直播中

                if (dataBean!!.data!!.before_ad!!.short!=null||dataBean!!.data!!.before_ad!!.image!=null){
                    //有直播前广告 先播放广告
                    fl_video.visibility= View.VISIBLE
                    // The full-screen control bar stays hidden while the pre-live ad plays.
                    // changeLiveStatusBarScreen is blocked by the fl_video click check until the
                    // ad layer is gone.
                    ll_fullscreen.visibility= View.GONE
                    ll_live_videoAD.visibility= View.VISIBLE
                    startLiveAD()
                }else{
                    fl_video.visibility= View.VISIBLE
                    ll_fullscreen.visibility= View.VISIBLE
                    // With no pre-live ad, the control bar is shown and the stream starts
                    // immediately.
                    startLive()//开始直播
                }

            }else{
                //直播已结束
                ll_no_live.visibility= View.GONE
                re_living_end.visibility= View.VISIBLE
                // The room logo fills the ended view, with the same placeholder used while loading
                // and on error.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.logo),img_living_end,R.mipmap.default_logo_long,R.mipmap.default_logo_long)
            }
        }//根据回放状态开始播放直播或视频

        //会议室提示
        if (BaseApplication.basePreferences.meetingNoticeTip.isEmpty()){
            // While the notice preference is empty, the dialog opens, and startLiveAD,
            // startADVideo and startVideo skip their own auto-start (startVideo does start when
            // isAutoPlay is true). The three players are passed so the dialog's handlers receive
            // them.
            showMeetingNoticeDialog(liveVideoADPlayer,videoADPlayer,videoPlayer)
        }

        videoPlayer.ll_proved_time.clickWithTrigger {
            // Leaves the player's full-screen mode first, so the dialogs below appear over the
            // normal layout.
            if (videoPlayer.screen==1){
                videoPlayer.gotoScreenNormal()
            }
            // Balance and price are compared as integers, and userYcoinBean must already be loaded
            // by initData. For example, ycoin 30 and price 50 takes the top-up path, while 50 and
            // 50 opens the purchase confirmation.
            if (userYcoinBean!!.data!!.ycoin!!.toInt()<dataBean!!.data!!.price!!.toInt()){
                //金币不足
                //需要缴费
                getGetConfig.config_id="4"
                // The reply for this config id opens showNoMoneyDialog, with its data used as the
                // recharge ratio.
                getGetConfig.execute(false)
            }else{
                showVideoPay()
            }
        }

        //去缴费
        ll_video_pay.clickWithTrigger {
            // This is the same balance check as the trial bar, applied to the overlay's pay
            // button.
            if (userYcoinBean!!.data!!.ycoin!!.toInt()<dataBean!!.data!!.price!!.toInt()){
                //金币不足
                //需要缴费
                getGetConfig.config_id="4"
                getGetConfig.execute(false)
            }else{
                showVideoPay()
            }
        }

        // With reverseLayout true, item 0 sits at the end side. Reversing the users below undoes
        // that, so the original list order reads from start to end.
        val layoutManager=LinearLayoutManager(context,RecyclerView.HORIZONTAL,true)
        layoutManager.stackFromEnd = true
        rv_meeting_audience.layoutManager=layoutManager
        meetingAudienceAdapter=MeetingAudienceAdapter()
        val defaultItemAnim = DefaultItemAnimator()
        // Newly added avatars fade in over 1000 ms.
        defaultItemAnim.addDuration = 1000
        rv_meeting_audience.itemAnimator=defaultItemAnim
        rv_meeting_audience.adapter=meetingAudienceAdapter
        // users must be non-null. The reversed copy is the list that clearRepeatLoginUser later
        // edits by index and appends to.
        meetingAudienceAdapter!!.setNewData(dataBean!!.data!!.users!!.reversed().toMutableList())

        fl_video.setOnClickListener {
            //点击切换
            if (ll_live_videoAD.visibility==View.GONE){
                // Taps on the video area toggle the control bar only after the pre-live ad layer
                // is gone.
                changeLiveStatusBarScreen()
            }
        }

        re_change_screen.clickWithTrigger {
            //横竖屏切换
            changeLiveScreen()
        }

        //有企业logo时显示企业风采
        if (dataBean!!.data!!.corpor_logo!!.isNotEmpty()){

            // A lock value of "1" shows the sponsor strip now. Later corporation_lock and corpor
            // socket events can show or hide it again.
            if (dataBean!!.data!!.corporation_lock=="1"){
                //显示赞助商
                isShowVendor(true)
            }
            // The enterprise tab is appended after the three fixed tabs, so it is always index 3.
            // It must be added before the pager adapter is built below.
            fragmentList.add(MeetingEnterpriseFragment())
            fragmentTitles.add("企业风采")
        }

        img_stretch_bottom.clickWithTrigger {

            // There are three cases: a live room that is streaming, a live room that has ended,
            // and a replay. The last two only toggle ll_video's visibility.
            if (dataBean!!.data!!.is_reback==0){
                if (dataBean!!.data!!.is_living!=0){
                    // A visible live view means the area is expanded, so this branch collapses it.
                    if (pLVideoView.visibility==View.VISIBLE){

                        // While the pre-live ad is showing, the whole video area is hidden.
                        // Otherwise ll_video shrinks to the control bar's height, leaving only the
                        // controls on screen.
                        if (ll_live_videoAD.visibility==View.VISIBLE){
                            ll_video.visibility= View.GONE
                            pLVideoView.visibility= View.GONE
                        }else{

                            val layoutParams=ll_video.layoutParams
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams.height = ll_fullscreen.height
                            ll_video.layoutParams=layoutParams

                            pLVideoView.visibility= View.GONE
                            re_live_band_ad.visibility= View.GONE
                            if (img_live_cover.visibility== View.VISIBLE){
                                // INVISIBLE rather than GONE marks views that the expand branch
                                // should bring back. Views that were already GONE stay gone after
                                // expanding.
                                img_live_cover.visibility= View.INVISIBLE
                            }
                            if (live_videoAD_loading.visibility== View.VISIBLE){
                                live_videoAD_loading.visibility= View.INVISIBLE
                            }
                            ll_fullscreen.visibility= View.VISIBLE
                        }

                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_full_video)
                        isStretch=true
                    }else{
                        val layoutParams=ll_video.layoutParams
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        // The height is screen width × 0.5625, which is 9/16. A 1080 px wide
                        // screen gives 607 px after truncation.
                        layoutParams.height=(ConventionalUtils.getScreenWidth(this) * 0.5625).toInt()
                        ll_video.layoutParams=layoutParams
                        ll_video.visibility= View.VISIBLE
                        pLVideoView.visibility= View.VISIBLE
                        if (img_live_cover.visibility== View.INVISIBLE){
                            img_live_cover.visibility= View.VISIBLE
                        }
                        if (live_videoAD_loading.visibility== View.INVISIBLE){
                            live_videoAD_loading.visibility= View.VISIBLE
                        }

                        // The icon and isStretch always change together, and the socket close and
                        // open handlers rely on isStretch to restore this icon.
                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
                        isStretch=false
                    }
                }else{
                    //直播已结束 缩放视频

                    if (ll_video.visibility==View.VISIBLE){
                        //已显示隐藏
                        ll_video.visibility= View.GONE
                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_full_video)
                        isStretch=true
                    }else{
                        ll_video.visibility= View.VISIBLE
                        img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
                        isStretch=false
                    }

                }

            }else{
                if (ll_video.visibility==View.VISIBLE){
                    //已显示隐藏
                    ll_video.visibility= View.GONE
                    img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_full_video)
                    isStretch=true
                }else{
                    ll_video.visibility= View.VISIBLE
                    img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
                    isStretch=false
                }

            }

            //滚动到最新消息
            (getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).scrollToDown()
            (getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack).scrollToDown()

        }//缩放视频

        // The adapter receives the lists after the optional enterprise tab was added, so the page
        // count is 3 or 4.
        viewPager.adapter=PagerAdapter(supportFragmentManager,this,fragmentList,fragmentTitles)
        // Four tabs get a narrower indicator width of 95.
        if (fragmentList.size==4){
            //分割间隔
            meeting_tab.indicatorWidth=95f
        }
        meeting_tab.setViewPager(viewPager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPagePosition=position
                // Position 0 (introduction) and position 3 (enterprise) have no input bar.
                // Positions 1 and 2 share one input and only swap the hint text.
                if (position==0||position==3){
                    ll_bottom.visibility=View.GONE
                }else{
                    if (position==1){
                        tv_comments.hint="快来交流吧"
                        et_comments.hint="快来交流吧"
                        ll_bottom.visibility=View.VISIBLE
                    }else{
                        tv_comments.hint="快来提问吧"
                        et_comments.hint="快来提问吧"
                        ll_bottom.visibility=View.VISIBLE
                    }
                    // getAppCallBack may return null for either fragment, so the scroll calls run
                    // only when both callbacks are found.
                    if (getAppCallBack(MeetingInteractiveFragment::class.java)!=null&&getAppCallBack(MeetingQuestionFragment::class.java)!=null){
                        (getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).scrollToDown()
                        (getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack).scrollToDown()
                    }
                }
            }
        })
        // A limit of 4 keeps every tab's fragment created and attached, even with the enterprise
        // tab present.
        viewPager.offscreenPageLimit=4
        // The pager and the tab strip both start on the interactive tab, matching the initial
        // currentPagePosition of 1.
        viewPager.currentItem=1
        meeting_tab.currentTab=1

        tv_comments.clickWithTrigger {
            // re_comments is visible only while the keyboard is up (see the keyboard listener below), so
            // this tap toggles the keyboard.
            if (re_comments.visibility==View.GONE){
                //键盘未显示
                //显示键盘
                et_comments.requestFocus()
                // InitViewAction is built with this activity and invoked with the tapped view to
                // bring the keyboard up.
                InitViewAction(this@WebinarsMeetingActivity)(tv_comments)
            }else{
                //关闭键盘
                UtilKeyBoard.closeKeybord(tv_comments)
            }

            //滚动到最新消息
            if (getAppCallBack(MeetingInteractiveFragment::class.java)!=null&&getAppCallBack(MeetingQuestionFragment::class.java)!=null){
                (getAppCallBack(MeetingInteractiveFragment::class.java) as? MeetingInteractiveFragment.ReceiveCommentListener)?.scrollToDown()
                (getAppCallBack(MeetingQuestionFragment::class.java) as? MeetingQuestionFragment.MeetingQuestionCallBack)?.scrollToDown()
            }
        }

        SoftKeyBoardListener(this).setListener(object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                //键盘显示时显示输入框
                ll_no_comments.visibility=View.GONE
                // Showing re_comments only while the keyboard is up is what lets the tv_comments
                // handler use its visibility as the keyboard state.
                re_comments.visibility=View.VISIBLE
                et_comments.requestFocus()
            }

            override fun keyBoardHide(height: Int) {
                //键盘隐藏时隐藏输入框
                ll_no_comments.visibility=View.VISIBLE
                re_comments.visibility=View.GONE
                et_comments.clearFocus()
            }
        })//键盘状态监听

        //发送消息
        re_send_comment.clickWithTrigger {
            // Blank or whitespace-only text sends nothing and leaves the keyboard open. The text
            // sent is trimmed.
            if (et_comments.text.toString().trim().isNotEmpty()){
                //评论不为空
                when(currentPagePosition){

                    // The interactive area sends type "say" and the question area sends
                    // "ask". Both use the same room id and sender fields.
                    1->{
                        //互动区
                        SessionManager.getInstance().writeToServer(Gson().toJson(MeetingDataBean("say",BaseApplication.basePreferences.userId,intent.getStringExtra("name"),intent.getStringExtra("head_img"),
                            dataBean!!.data!!.id.toString(),et_comments.text.toString().trim(),"","","",0,""
                        )))
                        // The keyboard closes and the field clears after the write call. Nothing
                        // is added to the local list here.
                        UtilKeyBoard.closeKeybord(et_comments)
                        et_comments.setText("")
                    }

                    // Any other index, such as 0 or 3, sends nothing. The input bar is hidden on
                    // those pages anyway.
                    2->{
                        //提问区
                        SessionManager.getInstance().writeToServer(Gson().toJson((MeetingDataBean("ask",BaseApplication.basePreferences.userId,intent.getStringExtra("name"),intent.getStringExtra("head_img"),
                            dataBean!!.data!!.id.toString(),et_comments.text.toString().trim(),"","","",0,""
                        ))))
                        UtilKeyBoard.closeKeybord(et_comments)
                        et_comments.setText("")
                    }

                }

            }
        }//发送评论

        //点击听课有礼
        ll_end_gift.clickWithTrigger {
            getRoomTeachers.id= BaseApplication.basePreferences.userId
            getRoomTeachers.room_id=dataBean!!.data!!.id.toString()
            // The teacher list reply opens showSendToTeacherDialog.
            getRoomTeachers.execute(false)
        }

        //点击签到
        ll_end_sign.clickWithTrigger {
            // An already signed room opens MeetingSignActivity with the room id. Otherwise the
            // sign request is posted, and its callback flips is_signed and shows the sign dialog.
            if (dataBean!!.data!!.is_signed!=0){
                startVerifyActivity(MeetingSignActivity::class.java,Intent().putExtra("roomID",dataBean!!.data!!.id.toString()))
            }else{
                postRoomSign.id=BaseApplication.basePreferences.userId
                postRoomSign.room_id=dataBean!!.data!!.id.toString()
                postRoomSign.execute()
            }
        }

        //点击分享
        ll_meeting_share.clickWithTrigger {
            // Sharing is open in every room state. shareWechat reports successful shares back to
            // the room.
            showShareDialog()
        }

    }

    private fun initData(){
        // Both requests start right away and neither waits for the other. The balance feeds the
        // pay checks and the gift dialog, and the gift list feeds showSendGiftDialog.
        getUserYcoin.id = BaseApplication.basePreferences.userId
        getUserYcoin.execute(false)
        getRoomGift.id = BaseApplication.basePreferences.userId
        getRoomGift.execute(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    private fun isShowVendor(isShow : Boolean){
        // Shows either a rolling logo list (more than one logo) or a single static image. Both
        // jump to the last tab when tapped. A false argument hides the strip entirely.
        if (isShow){
            findViewById<RelativeLayout>(R.id.re_meeting_enterprise).visibility = View.VISIBLE

            //多个图标滚动显示
            if (dataBean?.data?.corpor_logo!!.size>1){
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.img_meeting_enterprise).visibility = View.GONE
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
                meetingEnterpriseAdapter = MeetingEnterpriseAdapter()
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).adapter  = meetingEnterpriseAdapter
                // corpor_logo is set as the adapter data. The click handler maps a position back
                // into it with position % size.
                meetingEnterpriseAdapter!!.setNewData(dataBean!!.data!!.corpor_logo)
                //设置点击监听
                meetingEnterpriseAdapter!!.setOnItemClickListener { adapter, view, position ->
                    if (meetingEnterpriseAdapter!!.selectIndex==position)
                        // Tapping the selected logo again clears the selection (-1). Tapping
                        // another logo selects it, switches to the last tab, and asks the
                        // enterprise fragment to scroll to that logo's entry.
                        meetingEnterpriseAdapter!!.selectIndex = -1
                    else {
                        meetingEnterpriseAdapter!!.selectIndex = position

                        //判断如果不是我的企业就跳转到我的企业
                        if (findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab!=findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1)
                            // The last tab is the enterprise tab whenever initView appended it.
                            findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab = findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1

                        (getAppCallBack(MeetingEnterpriseFragment::class.java) as MeetingEnterpriseFragment.ScrollToPositionBack).scrollPosition(position % meetingEnterpriseAdapter!!.data.size)
                    }
                    // Every item is redrawn so the old and new selection marks update together.
                    meetingEnterpriseAdapter!!.notifyDataSetChanged()
                }

                // Start from the middle of the position range so the list can roll either way.
                // Positions map to logos by position % size; with 3 logos, position 1073741823 maps to
                // logo 0.
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).scrollToPosition(Integer.MAX_VALUE / 2);
                // Auto-rolling runs until onDestroy stops it, and onDestroy does so only while the
                // strip is visible.
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).start();//开启自动轮播

            }else{
                //单个图标不滚动显示
                findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).visibility = View.GONE
                findViewById<ImageView>(R.id.img_meeting_enterprise).visibility = View.VISIBLE
                // A single logo reads index 0, so this branch expects at least one logo in the
                // list.
                GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean?.data?.corpor_logo!![0].logo),findViewById<ImageView>(R.id.img_meeting_enterprise))
                findViewById<ImageView>(R.id.img_meeting_enterprise).clickWithTrigger {
                    if (findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab!=findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1)
                        // The static logo always scrolls the enterprise fragment to entry 0.
                        findViewById<SlidingTabLayout>(R.id.meeting_tab).currentTab = findViewById<SlidingTabLayout>(R.id.meeting_tab).tabCount-1
                    (getAppCallBack(MeetingEnterpriseFragment::class.java) as MeetingEnterpriseFragment.ScrollToPositionBack).scrollPosition(0)
                }
            }

        }else
            findViewById<RelativeLayout>(R.id.re_meeting_enterprise).visibility = View.GONE
    }

    // Pre-live advertisement, played as a video or shown as a timed image.
    @SuppressLint("SetTextI18n")
    private fun startLiveAD() {
        // Type 1 is a timed image and type 2 is a video. No other type is handled here.
        if (1 == dataBean!!.data!!.before_ad!!.type) {
            live_videoAD_loading.visibility=View.GONE
            GlideLoader.getInstance().get((ConventionalUtils.pathPrefix(dataBean!!.data!!.before_ad!!.image)), img_live_videoAD)
            img_live_videoAD.visibility = View.VISIBLE
            // seconds becomes totalTime, which startLiveImageAD passes as the timer's initial
            // delay and which onResume checks against 0.
            totalTime = dataBean!!.data!!.before_ad!!.seconds!!.toLong()
            // The countdown starts now only when the notice preference is set. Otherwise it waits
            // for onResume or the notice dialog's handlers.
            if (BaseApplication.basePreferences.meetingNoticeTip.length > 0) startLiveImageAD()

        } else if (2 == dataBean!!.data!!.before_ad!!.type) {
            val options = AVOptions()
            options.setInteger("fast-open", 1)
            liveVideoADPlayer.setDisplayAspectRatio(1)
            liveVideoADPlayer.setOnInfoListener(object : PLOnInfoListener {
                override fun onInfo(what: Int, extra: Int) {
                    if (what == PLOnInfoListener.MEDIA_INFO_CONNECTED) {
                        if (liveVideoADPlayer == null) return
                        // On a connect event after at least one second of progress, playback
                        // restarts and seeks back to the same position.
                        if (liveVideoADPlayer.currentPosition / 1000 > 0) {
                            liveVideoADPlayer.start()
                            liveVideoADPlayer.seekTo(liveVideoADPlayer.currentPosition)
                        }
                    }
                    if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING) {
                        if (live_videoAD_loading == null) return
                        live_videoAD_loading.visibility = View.GONE
                        tv_live_video_ad_time.visibility = View.VISIBLE
                        // The remaining seconds are duration/1000 − position/1000. For example,
                        // 15000 ms and 4200 ms give 15 − 4 = 11. The text updates only when this
                        // info event fires.
                        tv_live_video_ad_time.text = (liveVideoADPlayer.duration / 1000 - liveVideoADPlayer.currentPosition / 1000).toString() + "s | 后自动关闭"
                    }
                    if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
                        if (live_videoAD_loading == null) return
                        live_videoAD_loading.visibility = View.VISIBLE
                    }
                    if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
                        if (live_videoAD_loading == null) return

                        live_videoAD_loading.visibility = View.GONE
                    }
                }
            })
            liveVideoADPlayer.setOnCompletionListener(object : PLOnCompletionListener {
                override fun onCompletion() {
                    if (ll_live_videoAD == null) return
                    ll_live_videoAD.visibility = View.GONE
                    // When the ad finishes, its layer is hidden and the live stream starts. This
                    // is the normal path from a video ad to the stream.
                    startLive()
                }
            })
            liveVideoADPlayer.setOnErrorListener(object : PLOnErrorListener {
                override fun onError(errorCode: Int): Boolean {
                    // Errors are only reported, and the listener returns true for every code. The
                    // ad layer stays up after a failure.
                    when (errorCode) {
                        PLOnErrorListener.ERROR_CODE_OPEN_FAILED// 连接失败, 如网址或网络不对等
                        -> UtilToast.show("视频加载失败")

                        PLOnErrorListener.ERROR_CODE_IO_ERROR// 网络异常
                        -> if (ConventionalUtils.isNetworkAvailable(context)) return true else {
                            UtilToast.show("网络不可用,请切换网络")
                        }
                        else -> {
                        }
                    }
                    return true
                }
            })
            liveVideoADPlayer.setAVOptions(options)
            liveVideoADPlayer.setVideoPath(ConventionalUtils.pathPrefix(dataBean!!.data!!.before_ad!!.short))
            // Playback is held back while the notice preference is empty, just as with the image
            // ad.
            if (BaseApplication.basePreferences.meetingNoticeTip.length > 0) liveVideoADPlayer.start()
        }
    }

    /**
     * liveVideoADTimer is overwritten without cancelling any earlier timer, so callers make sure
     * none is scheduled. onResume checks for null first.
     */
    fun startLiveImageAD() {
        // The ad-time label is shown before the first tick, so the countdown text has somewhere to
        // appear.
        tv_live_video_ad_time.visibility = View.VISIBLE
        liveVideoADTimer = Timer()
        // Counts the image ad down once a second, then closes it and starts the live stream
        liveVideoADTimer!!.schedule(LiveImageAdTimerTask(this), totalTime, 1000)
    }

    // Starts live playback and wires up the player's cover, info, error and touch handling
    @SuppressLint("SetTextI18n")
    fun startLive() {
        // The spinner and the room logo cover stay up until the stream renders its first frame or
        // reports a connect while playing.
        findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.VISIBLE
        var avOptions = AVOptions()
        avOptions.setInteger("live-streaming", 1) //如果是直播为1，点播为0。
        avOptions.setInteger("fast-open", 1)//是否 开启秒开模式
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setAVOptions(avOptions)
        findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.logo), findViewById<ImageView>(R.id.img_live_cover), R.mipmap.default_logo_long, R.mipmap.default_logo_long)
        // The stream URL is used exactly as given, without pathPrefix, unlike the ad and logo
        // paths.
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setVideoPath(dataBean!!.data!!.rtmp)//视频路径
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setVolume(2f, 2f)//声量调整
        findViewById<PLVideoTextureView>(R.id.pLVideoView).start()
        // Info events keep the cover and the spinner in step with playback.
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setOnInfoListener { what, extra ->

            if (what == PLOnInfoListener.MEDIA_INFO_CONNECTED) {
                // A connect while already playing clears the IO error count, so later errors start
                // counting from zero.
                if (findViewById<PLVideoTextureView>(R.id.pLVideoView).isPlaying) {
                    findViewById<ImageView>(R.id.img_live_cover).visibility = View.GONE
                    liveIoErrorCount = 0
                }
            }
            if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {        //播放成功后隐藏加载界面 开始播放

                if (findViewById<ProgressBar>(R.id.live_videoAD_loading) != null) {
                    findViewById<ImageView>(R.id.img_live_cover).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.GONE
                }
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {    //等待缓冲中，此时应该显示一个 loading 界面

                if (findViewById<ProgressBar>(R.id.live_videoAD_loading) != null) {
                    findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.VISIBLE
                }
            } else if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) { //加载结束,停止loading显示

                if (findViewById<ProgressBar>(R.id.live_videoAD_loading) != null) {
                    findViewById<ProgressBar>(R.id.live_videoAD_loading).visibility = View.GONE
                }
            }
        }
        // Open failures go straight to a status check and a dialog. IO errors do so only after the
        // count passes 3.
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setOnErrorListener { errorCode ->

            when (errorCode) {
                PLOnErrorListener.ERROR_CODE_OPEN_FAILED -> {         //视频源打开失败

                    findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
                    // An open failure resets the IO counter, so IO errors start counting from zero
                    // again.
                    liveIoErrorCount = 0
                    //1.开始新一轮开播请求
                    if (ConventionalUtils.isNetworkAvailable(context)) {
                        // With the network up, getRoomIsLiving asks whether the room is still
                        // live, and its callback switches to the ended view if not. The retry
                        // dialog is still shown in either case.
                        getRoomIsLiving.id = BaseApplication.basePreferences.userId
                        getRoomIsLiving.room_id = dataBean!!.data!!.id.toString()
                        getRoomIsLiving.execute(false)
                        // A new dialog is built only when none exists or the last one is not
                        // showing, so repeated errors do not stack dialogs.
                        if (fullScreenDialog != null) {
                            if (!fullScreenDialog!!.isShowing) {
                                liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                            }
                        } else {
                            liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                        }
                    } else {
                        if (fullScreenDialog != null) {
                            if (!fullScreenDialog!!.isShowing) {
                                liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                            }
                        } else {
                            liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                        }
                    }
                }
                PLOnErrorListener.ERROR_CODE_IO_ERROR -> {        //视频流，解码 io 异常
                    // With the counter starting at 0, errors one to four raise it to 4, and the
                    // fifth consecutive IO error is the first to reach this branch.
                    if (liveIoErrorCount > 3) {
                        findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
                        //1.开始新一轮开播请求
                        if (ConventionalUtils.isNetworkAvailable(context)) {
                            getRoomIsLiving.id = BaseApplication.basePreferences.userId
                            getRoomIsLiving.room_id = dataBean!!.data!!.id.toString()
                            getRoomIsLiving.execute(false)
                            if (fullScreenDialog != null) {
                                if (!fullScreenDialog!!.isShowing) {
                                    liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                                }
                            } else {
                                liveOpenFailDialog("您当前直播中断或无信号，请更换其他网络后点击重试")
                            }
                        } else {
                            findViewById<ImageView>(R.id.img_live_cover).visibility = View.VISIBLE
                            if (fullScreenDialog != null) {
                                if (!fullScreenDialog!!.isShowing) {
                                    liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                                }
                            } else {
                                liveOpenFailDialog("您的网络信号弱，请切换4G或wifi网络重试")
                            }
                            // Only the no-network path resets the count here, although
                            // liveOpenFailDialog also sets it to 0 whenever it runs.
                            liveIoErrorCount = 0
                        }
                    } else {
                        // The count only drops back to 0 on the connected info while playing, on an
                        // open failure, or after the no-network dialog below.
                        liveIoErrorCount++
                    }
                }
            }
            // Every error code is reported as handled.
            true
        }
        // Returning true consumes every touch on the texture view. Each finger lift toggles the
        // control bar.
        findViewById<PLVideoTextureView>(R.id.pLVideoView).setOnTouchListener(View.OnTouchListener { v, event ->

            if (event.action == MotionEvent.ACTION_UP) {
                changeLiveStatusBarScreen()
            }
            true
        })
    }

	/**
	 * Plays ad1.short before the replay when it is present. Without it, startVideo(false) sets the
	 * replay up straight away, and auto-start then depends on the notice preference alone.
	 */
	@SuppressLint("SetTextI18n")
	fun startADVideo() {
		if (dataBean!!.data!!.ad1!!.short != null) {
			findViewById<RelativeLayout>(R.id.re_videoPlayer).visibility=View.VISIBLE
			findViewById<RelativeLayout>(R.id.ll_videoAD).visibility = View.VISIBLE
			// The ad path goes through pathPrefix, as do the other stored media paths.
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setVideoPath(ConventionalUtils.pathPrefix(dataBean!!.data!!.ad1!!.short))
			val options = AVOptions()
			options.setInteger("fast-open", 1)
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setDisplayAspectRatio(1)
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setOnInfoListener(object : PLOnInfoListener {
				override fun onInfo(what: Int, extra: Int) {
					// Resume from the current position once the stream reports it is connected
					if (what == PLOnInfoListener.MEDIA_INFO_CONNECTED) {
						// On a connect event after at least one second of progress, the ad
						// restarts from the same position.
						findViewById<PLVideoTextureView>(R.id.videoADPlayer)?.let {
							if (it.currentPosition / 1000 > 0) {
								it.start()
								it.seekTo(it.currentPosition)
							}
						}
					}
					// First frame shown: hide the loading bar and show the remaining seconds
					if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_FRAME_RENDERING) {
						findViewById<ProgressBar>(R.id.videoAD_loading)?.let {
							it.visibility = View.GONE
							val adTime = findViewById<TextView>(R.id.tv_video_ad_time)
							val adPlayer = findViewById<PLVideoTextureView>(R.id.videoADPlayer)
							adTime.visibility=View.VISIBLE
							// The remaining seconds follow the same rule as the live ad:
							// duration/1000 − position/1000, worked out when the first frame
							// renders.
							adTime.text="${adPlayer.duration/1000-adPlayer.currentPosition/1000}s | 后自动关闭"
						}
					}
					if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_START) {
						findViewById<ProgressBar>(R.id.videoAD_loading)?.let {
							it.visibility = View.VISIBLE
						}
					}
					if (what == PLOnInfoListener.MEDIA_INFO_BUFFERING_END) {
						findViewById<ProgressBar>(R.id.videoAD_loading)?.let {
							it.visibility = View.GONE
						}
					}
				}
			})

			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setOnCompletionListener(object : PLOnCompletionListener {
				override fun onCompletion() {
					findViewById<RelativeLayout>(R.id.ll_videoAD)?.let {
						it.visibility = View.GONE
						// When the ad ends, its layer hides and the replay starts with isAutoPlay
						// true, so it plays even while the notice preference is empty.
						startVideo(true)
					}
				}
			})
			// Errors only produce toasts. The ad layer stays and startVideo is not called from
			// here.
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setOnErrorListener { code ->
				when (code) {
					PLOnErrorListener.ERROR_CODE_OPEN_FAILED
					-> UtilToast.show("视频加载失败")
					PLOnErrorListener.ERROR_CODE_IO_ERROR
					-> if (!ConventionalUtils.isNetworkAvailable(context)) {
						UtilToast.show("网络不可用,请切换网络")
					}
				}
				true
			}
			findViewById<PLVideoTextureView>(R.id.videoADPlayer).setAVOptions(options)
			// The ad waits while the notice preference is empty.
			if(BaseApplication.basePreferences.meetingNoticeTip.length>0){
				findViewById<PLVideoTextureView>(R.id.videoADPlayer).start()
			}
		} else {
			startVideo(false)
		}
	}

	@SuppressLint("SetTextI18n")
	fun startVideo(isAutoPlay:Boolean) {
		// The trial bar shows only when price is above 0 and is_paid is exactly 0, with the free
		// minutes and the price filled in. A null is_paid skips the bar.
		if(dataBean!!.data!!.price!!>0) {
			if (dataBean!!.data!!.is_paid == 0) {
				findViewById<TextView>(R.id.tv_proved_time).text = "试看${dataBean!!.data!!.free_time}分钟，观看完整版请支付"
				findViewById<TextView>(R.id.tv_proved_price).text = "${dataBean!!.data!!.price}"
				ConventionalUtils.setTextUnderline(findViewById<TextView>(R.id.tv_proved_pay))
				findViewById<LinearLayout>(R.id.ll_proved_time).visibility = View.VISIBLE
			}
		}
		findViewById<RelativeLayout>(R.id.re_videoPlayer).visibility=View.VISIBLE
		val videoPlayer = findViewById<CustomADJzvd>(R.id.videoPlayer)
		// The replay is set up with JZMediaExo as the media class and the room logo as the poster.
		videoPlayer.setUp(ConventionalUtils.pathPrefix(dataBean!!.data!!.video), "", 0, JZMediaExo::class.java)
		GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.logo),videoPlayer.posterImageView,
				R.mipmap.default_logo_long,R.mipmap.default_logo_long)
		/*自定义SeeKBar*/
		videoPlayer.progressBar.progressDrawable=ContextCompat.getDrawable(context,R.drawable.shape_meeting_video_seekbar_progress)
		videoPlayer.bottomProgressBar.progressDrawable=ContextCompat.getDrawable(context,R.drawable.shape_meeting_video_seekbar_bottom_progress)
		videoPlayer.allClickable = true
		// Progress updates go to WebinarsMeetingStartVideoProgress, which is handed this activity.
		videoPlayer.addProgressListener(WebinarsMeetingStartVideoProgress(this))
		// On Wi-Fi, the video auto-starts if the notice preference is set or the call came from an
		// ad completion. Off Wi-Fi, the start button and poster are disabled until the user taps
		// the size notice.
		if (JZUtils.isWifiConnected(context)) {
			if (BaseApplication.basePreferences.meetingNoticeTip.length>0||isAutoPlay) {
				videoPlayer.startVideo()
			}
		}else{
			videoPlayer.startButton.visibility= View.GONE
			videoPlayer.posterImageView.isEnabled=false
			findViewById<LinearLayout>(R.id.ll_video_size).visibility= View.VISIBLE
			// video_size is shown as given, followed by the data-usage label.
			findViewById<TextView>(R.id.tv_video_size).text="${dataBean!!.data!!.video_size}流量"
			// Off Wi-Fi, playback starts only after the user confirms the data usage
			findViewById<LinearLayout>(R.id.ll_video_size).clickWithTrigger {
				findViewById<CustomADJzvd>(R.id.videoPlayer).startVideo()
				// The size notice hides after starting, so it works as a one-time confirmation.
				findViewById<LinearLayout>(R.id.ll_video_size).visibility= View.GONE
			}
		}
	}

    fun showMeetingNoticeDialog(
        liveVideoADPlayer: PLVideoTextureView,
        videoADPlayer: PLVideoTextureView,
        videoPlayer: CustomADJzvd
    ) {
        // The notice dialog cannot be cancelled by back or outside taps. Only its buttons, handled
        // by objects that receive the three players, close it.
        meetingNoticeDialog = FullScreenDialog(context)
        val noticeView = View.inflate(context, R.layout.dialog_meeting_notice, null)
        meetingNoticeDialog!!.setContentView(noticeView)
        meetingNoticeDialog!!.setCancelable(false)
        // shared with the countdown task, which changes it on each tick
        val timerDelay = Ref.LongRef()
        // A LongRef lets the countdown task read and change the value shared with this method. Its
        // starting value of 4 is also passed as the timer's first delay.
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
        // The notice text comes from the room's culture field.
        val tvContent = noticeView.findViewById<TextView>(R.id.tv_notice_content)
        tvContent.text = dataBean!!.data!!.culture
        val tvKnow = noticeView.findViewById<TextView>(R.id.tv_notice_know) //我知道了
        // Both buttons start disabled. The countdown task receives noticeView, which contains
        // them.
        tvKnow.isEnabled = false
        noticeView.findViewById<TextView>(R.id.tv_notice_know)
            .clickWithTrigger(block = NoticeDismissAction(noticeView,this,liveVideoADPlayer,videoADPlayer,videoPlayer))
        val tvNoTip = noticeView.findViewById<TextView>(R.id.tv_notice_notip) //不再提醒
        tvNoTip.isEnabled = false
        noticeView.findViewById<TextView>(R.id.tv_notice_notip)
            .clickWithTrigger(block = MeetingNoticeConfirmClick(noticeView,this,liveVideoADPlayer,videoADPlayer,videoPlayer))
        // The dialog is shown last, after both click actions are attached.
        meetingNoticeDialog!!.show()
    }

    /**
     * 处理传进来的socket数据。并根据具体类型去处理样式。
     * 以及更新对应fragment的数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun onGetData(meetingDataBean: MeetingDataBean) {
        // Routes each event by its type string, and unknown types are ignored. Chat-like types
        // (say, gift, chatad, share) go to the interactive fragment, and ask and askad go to the
        // question fragment.
        when {
            meetingDataBean.type == "say" || meetingDataBean.type == "gift" || meetingDataBean.type == "chatad" -> {
                (BaseApplication.INSTANCE.getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener).onCommentListener(
                    meetingDataBean
                )
            }
            meetingDataBean.type == "login" -> { //登陆
                findViewById<TextView>(R.id.tv_hot).text = meetingDataBean.hot
                // A login event updates the hot count and moves that user to the end of the
                // audience row.
                clearRepeatLoginUser(RoomInfoBean.Data.Users(meetingDataBean.uid!!, meetingDataBean.head_img!!))
            }
            meetingDataBean.type == "ask" || meetingDataBean.type == "askad" -> { //访客提问
                (BaseApplication.INSTANCE.getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack).onCommentListener(
                    meetingDataBean
                )
            }
            meetingDataBean.type == "close" -> {
                // A close event marks the room as not live, stops both players, leaves landscape,
                // and shows the ended cover.
                dataBean!!.data!!.is_living = 0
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
                // If the video was collapsed, the stretch state and its icon are restored and the
                // chat lists scroll down.
                if (isStretch) {
                    isStretch = false
                    findViewById<ImageView>(R.id.img_stretch_bottom).setImageResource(R.mipmap.icon_meeting_small_video)
                    scrollToDown()
                }
            }
            meetingDataBean.type == "open" -> {
                // An open event hides the replay player and the ad layers, shows the live frame,
                // and starts the stream. A room that began in replay or pre-live-ad mode switches
                // to live here.
                dataBean!!.data!!.is_living = 1
                findViewById<RelativeLayout>(R.id.re_videoPlayer).visibility = View.GONE  //播放器隐藏
                findViewById<RelativeLayout>(R.id.re_living_end).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_video).visibility = View.VISIBLE  //换成直播视频
                findViewById<RelativeLayout>(R.id.ll_live_videoAD).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.re_live_band_ad).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video).visibility = View.VISIBLE
                findViewById<PLVideoTextureView>(R.id.liveVideoADPlayer).stopPlayback()
                startLive()
                if (isStretch) {
                    isStretch = false
                    findViewById<ImageView>(R.id.img_stretch_bottom).setImageResource(R.mipmap.icon_meeting_small_video)
                    scrollToDown()
                }
            }
            meetingDataBean.type == "ping" -> {
                // A ping is answered at once with a pong carrying the user id, the stored user
                // name and the room id.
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
                // content must be non-null. It is shown in the custom toast view.
                CustomToastView.toastView(context, meetingDataBean.content!!)
            }
            //隐藏or显示商家管理
            meetingDataBean.type == "corporation_lock" -> isShowVendor(meetingDataBean.content == "1")
            meetingDataBean.type == "corpor" -> {
                // The new logo list replaces the stored one before isShowVendor rebuilds the
                // strip. The enterprise fragment then gets the new content.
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
        // Removes any existing entry with the same user_id, drops item 0 when 40 or more remain,
        // then appends the user and scrolls to it. For example, 40 distinct users plus a new one
        // drops the first and stays at 40, while a returning user is moved to the end rather than
        // duplicated.
        for (i in 0 until meetingAudienceAdapter!!.data.size) {
            if (user.user_id == meetingAudienceAdapter!!.data[i]?.user_id) {
                meetingAudienceAdapter!!.remove(i)
                break
            }
        }
        if (meetingAudienceAdapter!!.data.size >= 40) {
            meetingAudienceAdapter!!.remove(0)
        }
        meetingAudienceAdapter!!.addData(meetingAudienceAdapter!!.data.size, user)
        findViewById<RecyclerView>(R.id.rv_meeting_audience).smoothScrollToPosition(meetingAudienceAdapter!!.data.size-1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeetingLoginSuccess(meetingLoginSuccess: MeetingLoginSuccess) {
        // Each MeetingLoginSuccess event sends one login message naming this room, using the name
        // and head_img extras from the intent.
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

    /*显示或隐藏全屏控制栏*/
    private fun changeLiveStatusBarScreen() {
        // When tag ads exist, the band ad sits 50 dp above the bottom while the controls show and
        // drops to 5 dp when they hide.
        if (ll_fullscreen.visibility == View.GONE) {
            dataBean!!.data!!.tag_ad!!.let {
                if (it.isNotEmpty()) {
                    val layoutParams = re_live_band_ad.layoutParams as FrameLayout.LayoutParams
                    layoutParams.bottomMargin = SmartUtil.dp2px(50f)
                    re_live_band_ad.layoutParams = layoutParams
                }
            }

            ll_fullscreen.visibility = View.VISIBLE
        } else {
            dataBean!!.data!!.tag_ad!!.let {
                if (it.isNotEmpty()) {
                    val layoutParams = re_live_band_ad.layoutParams as FrameLayout.LayoutParams
                    layoutParams.bottomMargin = SmartUtil.dp2px(5f)
                    re_live_band_ad.layoutParams = layoutParams
                }
            }

            ll_fullscreen.visibility = View.GONE
        }
    }

    /*视频横竖屏切换*/
    private fun changeLiveScreen() {
        // Toggles between portrait and landscape full screen. Every call flips displayOrientation
        // and ends with scrollToDown.
        if (displayOrientation == 0) {
            displayOrientation = 1 // 切换为全屏状态
            pLVideoView.visibility = View.VISIBLE
            img_stretch_bottom.setImageResource(R.mipmap.icon_meeting_small_video)
            // 等于1024就是全屏，为0取消全屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            // Landscape is forced through requestedOrientation, which showLiveFullScreenAd later
            // reads to choose the scaling dimension.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE


            var layoutParams_ll_video = ll_video.layoutParams
            layoutParams_ll_video.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams_ll_video.height = RelativeLayout.LayoutParams.MATCH_PARENT
            ll_video.layoutParams = layoutParams_ll_video

            var layoutParams_pLVideoView = pLVideoView.layoutParams
            // The video view keeps full height and wraps its width, so it sits inside the black
            // background.
            layoutParams_pLVideoView.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            layoutParams_pLVideoView.height = RelativeLayout.LayoutParams.MATCH_PARENT
            pLVideoView.layoutParams = layoutParams_pLVideoView

            // hideSystemUI saves the current flags before hiding them, and the portrait branch
            // restores them with showSystemUI.
            hideSystemUI()
            re_item.setBackgroundColor(ContextCompat.getColor(context, R.color.color_black))
            re_titlebar.visibility = View.GONE
            ll_other_layout.visibility = View.GONE
            ll_bottom.visibility = View.GONE
            img_fullscreen.setImageResource(R.mipmap.icon_video_smallscreen)

            //显示广告图
            dataBean!!.data!!.tag_ad!!.let {
                // Tag ads appear only on entering landscape, with one picked at random each time.
                if (it.isNotEmpty()) {
                    showLiveFullScreenAd()
                    re_live_band_ad.visibility = View.VISIBLE
                    val layoutParams = re_live_band_ad.layoutParams as FrameLayout.LayoutParams
                    layoutParams.bottomMargin = SmartUtil.dp2px(50f)
                    re_live_band_ad.layoutParams = layoutParams
                }
            }
        } else if (displayOrientation == 1) { // 从全屏切换为竖屏
            displayOrientation = 0

            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT


            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


            // 调整 竖全屏 这里比例为 全屏宽度填充，根据宽度算出高度
            var layoutParams_ll_video = ll_video.layoutParams
            layoutParams_ll_video.width = RelativeLayout.LayoutParams.MATCH_PARENT
            // The height is 9/16 of the screen width. A 1080 px wide screen gives 607 px with
            // integer division.
            layoutParams_ll_video.height =
                ConventionalUtils.getScreenWidth(this) * 9 / 16
            ll_video.layoutParams = layoutParams_ll_video
            // 调整 竖全屏 结束

            var layoutParams_pLVideoView = pLVideoView.layoutParams
            layoutParams_pLVideoView.width = RelativeLayout.LayoutParams.MATCH_PARENT
            layoutParams_pLVideoView.height = RelativeLayout.LayoutParams.WRAP_CONTENT
            pLVideoView.layoutParams = layoutParams_pLVideoView

            showSystemUI()
            re_item.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white))
            re_titlebar.visibility = View.VISIBLE
            ll_other_layout.visibility = View.VISIBLE
            // The input bar returns on every tab except the first.
            if (currentPagePosition != 0)
                ll_bottom.visibility = View.VISIBLE
            img_fullscreen.setImageResource(R.mipmap.icon_video_fullscreen)
        }
        // The chat lists scroll to their ends after both switches, because the layout height
        // changed.
        scrollToDown()
    }

    /*显示直播间全屏广告*/
    private fun showLiveFullScreenAd() {
        dataBean!!.data!!.tag_ad!!.let {
            // The ad shows only for a live room that is streaming (is_reback 0 and is_living
            // non-zero).
            if (it.isNotEmpty() && dataBean!!.data!!.is_reback == 0 && dataBean!!.data!!.is_living != 0) {
                val random = Random()
                // nextInt(size) gives an index from 0 to size − 1.
                val adIndex = random.nextInt(dataBean!!.data!!.tag_ad!!.size)
                img_live_band_ad.visibility = View.VISIBLE
                var layoutParams = img_live_band_ad.layoutParams
                // The ad's width field is scaled by screen height in landscape, or screen width in
                // portrait, then divided by 750. For example, width 300 with a 1920 px height
                // gives 768 px.
                if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 横屏
                    layoutParams.width =
                        dataBean!!.data!!.tag_ad!![adIndex].width!! * ConventionalUtils.getScreenHeight(
                            this
                        ) / 750
                } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 竖屏
                    layoutParams.width =
                        dataBean!!.data!!.tag_ad!![adIndex].width!! * ConventionalUtils.getScreenWidth(
                            this
                        ) / 750
                }
                img_live_band_ad.layoutParams = layoutParams
                GlideLoader.getInstance()
                    .get(ConventionalUtils.pathPrefix(dataBean!!.data!!.tag_ad!![adIndex].image), img_live_band_ad)
                // Dismissing hides the whole band. It shows again only on the next switch to
                // landscape.
                img_live_band_ad_dismiss.clickWithTrigger {
                    re_live_band_ad.visibility = View.GONE
                }
            }
        }
    }

    private fun scrollToDown() {
        // Both fragments must have registered their callbacks, because the casts here are not
        // null-checked.
        val interactiveCallBack = getAppCallBack(MeetingInteractiveFragment::class.java) as MeetingInteractiveFragment.ReceiveCommentListener
        interactiveCallBack.scrollToDown()
        val questionCallBack = getAppCallBack(MeetingQuestionFragment::class.java) as MeetingQuestionFragment.MeetingQuestionCallBack
        questionCallBack.scrollToDown()
    }

    private fun leaveMeeting(type:Int){
        // The first execute argument is false for type 0 and true otherwise. The type is also
        // passed through to the callback, which finishes the activity only when it is non-zero.
        postRoomViewer.id=BaseApplication.basePreferences.userId
        postRoomViewer.room_id=dataBean!!.data!!.id.toString()
        postRoomViewer.type="2"
        if (type==0){
            postRoomViewer.execute(false,type)
        }else{
            postRoomViewer.execute(true,type)
        }
    }

    /**
     * 选择老师弹窗列表
     */
    private fun showSendToTeacherDialog(data:MutableList<RoomTeachersBean.Data>){
        // The picker is a bottom sheet of teachers. Each item click goes to
        // TeacherItemClickListener, which receives the adapter, this activity, the list and the
        // dialog.
        val dialog = FullScreenDialog(context)
        val v: View = View.inflate(context, R.layout.dialog_send_to_teacher, null)
        dialog.setContentView(v)
        dialog.setDialogGravity(Gravity.BOTTOM)
        dialog.setWH( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setTransparent()
        dialog.setAnimations(R.style.dialogWindowAnim)

        val layoutParams = v.findViewById<LinearLayout>(R.id.ll_send_to_teacher).layoutParams as FrameLayout.LayoutParams
        // The bottom margin equals the navigation bar height only when a bar exists and gesture
        // navigation is off; otherwise it is 0. The same rule is used in every bottom dialog here.
        if (ConventionalUtils.checkDeviceHasNavigationBar(v.context)&&!ConventionalUtils.navigationGestureEnabled(v.context)){
            layoutParams.bottomMargin= ConventionalUtils.getCurrentNavigationBarHeight(v.context)
        }else{
            layoutParams.bottomMargin=0
        }
        v.findViewById<LinearLayout>(R.id.ll_send_to_teacher).layoutParams = layoutParams

        val sendToTeacherList: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_send_to_teacher)
        sendToTeacherList.layoutManager = LinearLayoutManager(v.context, RecyclerView.VERTICAL, false)
        val sendToTeacherAdapter = SendToTeacherAdapter()
        // teacherBean is cleared on each open, so a teacher chosen in an earlier session is never
        // reused.
        teacherBean = null
        v.findViewById<RecyclerView>(R.id.rv_send_to_teacher).adapter = sendToTeacherAdapter
        sendToTeacherAdapter.setNewData(data)
        sendToTeacherAdapter.setOnItemClickListener(TeacherItemClickListener(sendToTeacherAdapter, this, data, dialog))
        dialog.show()
    }

    /**
     * 礼物弹窗
     */
    @SuppressLint("SetTextI18n")
    fun showSendGiftDialog(roomGiftBean: RoomGiftBean, userYcoinBean: UserYcoinBean,roomTeachersBean:RoomTeachersBean.Data){
        val dialog = FullScreenDialog(this)
        val v: View = LayoutInflater.from(this).inflate(R.layout.dialog_send_gift, null)
        dialog.setContentView(v)
        dialog.setDialogGravity(Gravity.BOTTOM)
        dialog.setWH(MATCH_PARENT, WRAP_CONTENT)
        dialog.setTransparent()
        dialog.setAnimations(R.style.dialogWindowAnim)

        val layoutParams = v.findViewById<LinearLayout>(R.id.ll_send_gift_item).layoutParams as FrameLayout.LayoutParams
        if (ConventionalUtils.checkDeviceHasNavigationBar(v.context)&&!ConventionalUtils.navigationGestureEnabled(v.context)){
            layoutParams.bottomMargin= ConventionalUtils.getCurrentNavigationBarHeight(v.context)
        }else{
            layoutParams.bottomMargin=0
        }
        v.findViewById<LinearLayout>(R.id.ll_send_gift_item).layoutParams = layoutParams

        // Reselecting fetches the teacher list again and closes this dialog. The reply reopens the
        // teacher picker.
        v.findViewById<TextView>(R.id.tv_reelect_teacher).clickWithTrigger {
            getRoomTeachers.id = BaseApplication.basePreferences.userId
            getRoomTeachers.room_id = dataBean!!.data!!.id.toString()
            getRoomTeachers.execute(false)
            dialog.dismiss()
        }
        v.findViewById<TextView>(R.id.tv_send_name).text = "送礼给 ${roomTeachersBean.teacher}"
        // The balance shown is the one passed in, not a fresh request.
        v.findViewById<TextView>(R.id.tv_coin_num).text = "${userYcoinBean.data!!.ycoin}与医币"
        val sendGiftList: RecyclerView = v.findViewById<RecyclerView>(R.id.rv_send_gift)
        // Gifts are laid out three per row.
        sendGiftList.layoutManager = GridLayoutManager(v.context,3,RecyclerView.VERTICAL, false)
        val sendGiftAdapter = SendGiftAdapter()
        v.findViewById<RecyclerView>(R.id.rv_send_gift).adapter = sendGiftAdapter
        sendGiftAdapter.setNewData(roomGiftBean.data)
        // Selection is reset on every open. giftCoin starts at the first gift's price when the
        // list is not empty.
        giftPosition = 0
        if (sendGiftAdapter.data.isNotEmpty()){
            giftCoin = sendGiftAdapter.data[0].ycoin!!
        }
        giftTeacherId = ""
        giftTeacherName = ""
        sendGiftAdapter.setOnItemClickListener(GiftItemClickListener(sendGiftAdapter, this, dialog, roomTeachersBean, userYcoinBean, roomGiftBean))

        v.findViewById<TextView>(R.id.tv_recharge).clickWithTrigger {
            // Recharging opens the wallet with type "webinars". The gift dialog closes.
            startVerifyActivity(MineWalletActivity::class.java, Intent().putExtra("type","webinars"))
            dialog.dismiss()
        }

        // The send button's handler receives the same adapter, dialog and beans as the item
        // listener.
        v.findViewById<RelativeLayout>(R.id.re_send_gift).clickWithTrigger(block = SendGiftClick(sendGiftAdapter, this, dialog, roomTeachersBean, userYcoinBean, roomGiftBean))
        dialog.show()
    }

    /**
     * 余额不足充值 dialog
     *
     * @param getConfigBean
     */
    @SuppressLint("SetTextI18n")
    fun showNoMoneyDialog(getConfigBean: GetConfigBean) {
        val mDialog = FullScreenDialog(this@WebinarsMeetingActivity)
        val rootView = LayoutInflater.from(this@WebinarsMeetingActivity).inflate(R.layout.dialog_gift_nomoney, null)
        mDialog.setContentView(rootView)
        mDialog.setDialogGravity(Gravity.BOTTOM)
        mDialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mDialog.setTransparent()
        mDialog.setAnimations(R.style.dialogWindowAnim)

        val llGiftNomoneyItem = rootView.findViewById<LinearLayout>(R.id.ll_gift_nomoney_item)
        val paramsLl = llGiftNomoneyItem.layoutParams as FrameLayout.LayoutParams
        if (ConventionalUtils.checkDeviceHasNavigationBar(rootView.context)) {
            if (!ConventionalUtils.navigationGestureEnabled(rootView.context)) {
                paramsLl.bottomMargin = ConventionalUtils.getCurrentNavigationBarHeight(rootView.context)
            } else {
                paramsLl.bottomMargin = 0
            }
        } else {
            paramsLl.bottomMargin = 0
        }
        llGiftNomoneyItem.layoutParams = paramsLl

        val tvBalanceNum = rootView.findViewById<TextView>(R.id.tv_balance_num)
        // The current balance must already be loaded.
        tvBalanceNum.text = "余额" + userYcoinBean!!.data!!.ycoin + "与医币"
        val rechargeView = rootView.findViewById<RecyclerView>(R.id.rv_recharge)
        rechargeView.layoutManager = GridLayoutManager(this@WebinarsMeetingActivity, 3, GridLayoutManager.VERTICAL, false)
        walletRechargeAdapter = WalletRechargeAdapter()
        rechargeView.adapter = walletRechargeAdapter
        // The config data is converted with toInt and becomes the adapter's rechargeProportion.
        walletRechargeAdapter!!.rechargeProportion = getConfigBean.data!!.toInt()
        // Six fixed amounts are offered.
        walletRechargeAdapter!!.setNewData(arrayListOf("6.00", "12.00", "18.00", "25.00", "30.00", "40.00"))
        val reRecharge = rootView.findViewById<RelativeLayout>(R.id.re_recharge)
        reRecharge.clickWithTrigger {
            //支付金额
            postUserPay.id = BaseApplication.basePreferences.getUserId()
            // The amount is taken at the adapter's current index. For example, index 2 sends 18.0.
            // The dialog closes as soon as the request is sent.
            postUserPay.money = walletRechargeAdapter!!.data[walletRechargeAdapter!!.index]!!.toDouble()
            postUserPay.execute()
            mDialog.dismiss()
        }
        mDialog.show()
    }

    /**
     * 签到dialog
     *
     * @param roomSignBean
     */
    @SuppressLint("SetTextI18n")
    private fun showSignDialog(roomSignBean: RoomSignBean) {
        val dialog = FullScreenDialog(this@WebinarsMeetingActivity)
        val rootView = LayoutInflater.from(this@WebinarsMeetingActivity).inflate(R.layout.dialog_meeting_sign, null)
        dialog.setContentView(rootView)
        dialog.setTransparent()
        // Outside taps do not close the sign dialog. Only the handler on img_sign receives it.
        dialog.setCanceledOnTouchOutside(false)

        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(roomSignBean.data!!.head_img), rootView.findViewById<CircleImageView>(R.id.img_user_head))
        val tvUserNickname = rootView.findViewById<TextView>(R.id.tv_user_nickname)
        tvUserNickname.text = roomSignBean.data.name
        val tvUserPosition = rootView.findViewById<TextView>(R.id.tv_user_position)
        tvUserPosition.text = roomSignBean.data.work
        val tvUserHospital = rootView.findViewById<TextView>(R.id.tv_user_hospital)
        tvUserHospital.text = roomSignBean.data.hospital
        val tvUserDepartment = rootView.findViewById<TextView>(R.id.tv_user_department)
        tvUserDepartment.text = roomSignBean.data.department
        // The sign ad image is shown only when ad.image is non-null, and ad itself must be
        // non-null.
        if (roomSignBean.data.ad!!.image != null) {
            val imgSignAd = rootView.findViewById<ImageView>(R.id.img_sign_ad)
            imgSignAd.visibility = View.VISIBLE
            GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(roomSignBean.data.ad.image), rootView.findViewById<ImageView>(R.id.img_sign_ad), 0, 0)
        }
        val imgSign = rootView.findViewById<ImageView>(R.id.img_sign)
        imgSign.clickWithTrigger(block = SignCloseClick(roomSignBean, dialog))
        dialog.show()
    }

    /**
     * 分享dialog
     *
     */
    private fun showShareDialog() {
        val mDialog = FullScreenDialog(this@WebinarsMeetingActivity)
        val rootView = LayoutInflater.from(this@WebinarsMeetingActivity).inflate(R.layout.dialog_share, null)
        mDialog.setContentView(rootView)
        mDialog.setDialogGravity(Gravity.BOTTOM)
        // The share sheet fills the whole screen and uses a translucent status bar.
        mDialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mDialog.setTranslucentStatus()
        mDialog.setAnimations(R.style.dialogWindowAnim)

        val llShareParent = rootView.findViewById<LinearLayout>(R.id.ll_share_item)
        val paramsLl = llShareParent.layoutParams as FrameLayout.LayoutParams
        if (ConventionalUtils.checkDeviceHasNavigationBar(rootView.context)) {
            if (!ConventionalUtils.navigationGestureEnabled(rootView.context)) {
                paramsLl.bottomMargin = ConventionalUtils.getCurrentNavigationBarHeight(rootView.context)
            } else {
                paramsLl.bottomMargin = 0
            }
        } else {
            paramsLl.bottomMargin = 0
        }
        llShareParent.layoutParams = paramsLl
        val imgSharePic = rootView.findViewById<ImageView>(R.id.img_share_pic)
        // The preview uses the same share image that shareWechat sends.
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.share), imgSharePic)
        val llWechat = rootView.findViewById<LinearLayout>(R.id.ll_wechat)
        llWechat.clickWithTrigger {
            // 0 shares to a WeChat chat and 1 to Moments.
            shareWechat(0)
            mDialog.dismiss()
        }
        val llCircleFriends = rootView.findViewById<LinearLayout>(R.id.ll_circle_friends)
        llCircleFriends.clickWithTrigger {
            shareWechat(1)
            mDialog.dismiss()
        }
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_share_cancel)
        tvCancel.clickWithTrigger {
            mDialog.dismiss()
        }
        mDialog.show()
    }

    /**
     * 分享微信
     *
     * @param type
     */
    private fun shareWechat(type: Int) {
        val params = Platform.ShareParams()
        // Only the room's share image is shared, with no link or text.
        params.shareType = Platform.SHARE_IMAGE
        //图片地址
        params.imageUrl = ConventionalUtils.pathPrefix(dataBean!!.data!!.share)
        val platform: Platform
        if (type == 0) {
            platform = ShareSDK.getPlatform(Wechat.NAME)
        } else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME)
        }
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                UtilToast.show("分享成功")
                // After a successful share, a share message naming the channel is written to the
                // socket. Incoming share messages are routed to the interactive tab by onGetData.
                SessionManager.getInstance().writeToServer(Gson().toJson(MeetingDataBean("share", BaseApplication.basePreferences.getUserId(), intent.getStringExtra("name"), intent.getStringExtra("head_img"), dataBean!!.data!!.id.toString(), if (type == 0) "微信" else "朋友圈", "", "", ""
                        , 0, "")))
            }

            override fun onCancel(platform: Platform?, i: Int) {
                UtilToast.show("分享取消")
            }

            override fun onError(platform: Platform?, i: Int, t: Throwable?) {
                UtilToast.show("分享失败")
            }
        }
        // 执行图文分享
        platform.share(params)
    }

    /**
     * 退出直播间的dialog
     */
    private fun showOutMeeting() {
        // Outside taps cannot close this dialog. Cancel simply closes it.
        val dialog = FullScreenDialog(context)

        val rootView = View.inflate(context, R.layout.dialog_out_meeting, null)
        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(false)

        val tvOutMeetingCancel = rootView.findViewById<TextView>(R.id.tv_out_meeting_cancel)
        tvOutMeetingCancel.clickWithTrigger {
            dialog.dismiss()
        }
        val tvOutMeetingLeave = rootView.findViewById<TextView>(R.id.tv_out_meeting_leave)
        tvOutMeetingLeave.clickWithTrigger {
            // isUserExit is set before leaveMeeting, so the onPause that follows finishing
            // releases the players.
            isUserExit = true
            leaveMeeting(1)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 直播打开失败弹窗
     */
    private fun liveOpenFailDialog(title: String) {
        // Each call builds a new dialog and replaces the field. Callers check isShowing on the
        // previous one before calling.
        fullScreenDialog = FullScreenDialog(context)
        val inflate = View.inflate(context, R.layout.layout_force_outlogin, null)
        fullScreenDialog?.apply {
            setContentView(ScaleScreenHelperFactory.getInstance().loadViewGroup(inflate as ViewGroup))
            setCanceledOnTouchOutside(false)
        }
        // The stream, the spinner and the IO counter are all reset before the dialog appears.
        liveIoErrorCount = 0
        findViewById<PLVideoTextureView>(R.id.pLVideoView).stopPlayback()
        val pb: ProgressBar = findViewById(R.id.live_videoAD_loading)
        pb.visibility = View.GONE
        inflate.findViewById<TextView>(R.id.tv_title).text = title
        inflate.findViewById<TextView>(R.id.tv_cancel).apply {
            text = "取消"
            clickWithTrigger {
                fullScreenDialog!!.dismiss()
            }
        }
        inflate.findViewById<TextView>(R.id.tv_confirm).apply {
            text = "重试"
            clickWithTrigger {
                // Retry calls startLive again, which sets the path, options and listeners afresh.
                startLive()
                fullScreenDialog!!.dismiss()
            }
        }
        // The dialog is shown only while the app is in front. Otherwise it is built but not shown,
        // and the next error builds it anew.
        if (ConventionalUtils.isAppFront(context)) {
            fullScreenDialog?.show()
        }
    }

    /**
     * 点播支付
     */
    @SuppressLint("SetTextI18n")
    private fun showVideoPay() {
        // This local dialog is separate from the fullScreenDialog field, which is used for live
        // errors.
        val fullScreenDialog = FullScreenDialog(context)
        val inflate = View.inflate(context, R.layout.dialog_video_pay, null)
        fullScreenDialog.apply {
            setContentView(inflate)
            setCanceledOnTouchOutside(false)
        }
        // The confirmation text shows the price from dataBean.
        inflate.findViewById<TextView>(R.id.tv_total_price).text = "您确定支付${dataBean!!.data!!.price}枚与医币吗?"
        inflate.findViewById<TextView>(R.id.tv_video_pay_cancel).clickWithTrigger {
            fullScreenDialog.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv_video_pay_confirm).clickWithTrigger {
            postRoomBuyVideo.id = BaseApplication.basePreferences.userId
            postRoomBuyVideo.room_id = dataBean!!.data!!.id.toString()
            // The buy request's callback hides the pay layouts and refreshes the balance.
            postRoomBuyVideo.execute()
            fullScreenDialog.dismiss()
        }
        fullScreenDialog.show()
    }


    /**
     * 微信支付
     */
    private fun requestPay(userPayBean: UserPayBean) {
        val instance = Wxpay.getInstance(context)
        val req = PayReq().apply {
            // Every pay_data field is dereferenced with !! before pay is called. The timestamp is
            // converted to a string for PayReq.
            appId = userPayBean.data!!.pay_data!!.appid!!
            nonceStr = userPayBean.data!!.pay_data!!.nonce_str!!
            packageValue = userPayBean.data!!.pay_data!!.`package`!!
            partnerId = userPayBean.data!!.pay_data!!.mch_id!!
            prepayId = userPayBean.data!!.pay_data!!.prepay_id!!
            sign = userPayBean.data!!.pay_data!!.sign!!
            timeStamp = userPayBean.data!!.pay_data!!.timestamp.toString()
        }
        instance.setPayListener(object : Wxpay.PayListener {
            override fun onPaySuccess(resp: BaseResp?) {
                UtilToast.show("支付成功")
                getUserYcoin.id = BaseApplication.basePreferences.userId
                // After paying, the balance is reloaded with type 2 for live rooms, which reopens
                // the gift dialog once gifts are loaded, or type 3 for replays.
                getUserYcoin.execute(true, if (dataBean!!.data!!.is_reback == 0) 2 else 3)
            }

            override fun onPayFailure(resp: BaseResp?) {
                UtilToast.show("支付失败")
            }

            override fun onPayCanceled(resp: BaseResp?) {
                UtilToast.show("取消支付")
            }
        })
        instance.pay(req)
    }

    /**
     * 全屏 隐藏导航栏
     */
    @SuppressLint("ObsoleteSdkInt")
    fun hideSystemUI() {
        // Before KitKat the sticky immersive flag is left out. Both variants hide the navigation
        // and status bars.
        val uiFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN else View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // The flags in effect before hiding are saved, so showSystemUI can restore them exactly.
        savedSystemUiVisibility = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = uiFlags
    }

    fun showSystemUI() {
        window.decorView.systemUiVisibility = savedSystemUiVisibility
    }

    override fun onBackPressed() {
        // A null or non-zero is_reback is treated as a replay. Jzvd.backPress first handles
        // leaving its own full screen, and only when it returns false does the leave dialog show.
        if (dataBean!!.data!!.is_reback == null || dataBean!!.data!!.is_reback != 0) {
            if (!Jzvd.backPress()) {
                showOutMeeting()
            }
        } else {
            // In live mode, back from landscape returns to portrait instead of asking to leave.
            if (displayOrientation == 1 && dataBean!!.data!!.is_living != null && dataBean!!.data!!.is_living == 1) {
                changeLiveScreen()
            } else {
                showOutMeeting()
            }
        }

    }

    override fun onDestroy() {
        // Only a live room that is still streaming stops both players here. Replay players are
        // released in onPause on a user exit.
        if (dataBean!!.data!!.is_reback != null && dataBean!!.data!!.is_reback == 0 && dataBean!!.data!!.is_living != null && dataBean!!.data!!.is_living == 1) {
            findViewById<PLVideoTextureView>(R.id.pLVideoView).stopPlayback()
            findViewById<PLVideoTextureView>(R.id.liveVideoADPlayer).stopPlayback()
        }
        // Auto-roll stops only if the sponsor strip is visible, which is the state isShowVendor
        // leaves it in when started.
        if (findViewById<RelativeLayout>(R.id.re_meeting_enterprise).visibility == View.VISIBLE) {
            findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).stop()
        }
        // Unregistering before the socket disconnects stops any further events from reaching the
        // handlers.
        EventBus.getDefault().unregister(this)
        //取消连接服务
        ClientConnectManager.getInstance().disconnect()
        super.onDestroy()
    }

    /**
     * 切换viewpager
     */
    inner class PagerAdapter(
        fm: FragmentManager,
        var context: Context,
        var fragments: ArrayList<AppV4Fragment>,
        var listTitles: ArrayList<String>
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The page count comes from the titles list, so fragments must have at least as many
            // entries.
            return fragments[position]
        }

        override fun getCount(): Int {
            return listTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return listTitles[position]
        }
    }

    /**
     * 强制登出
     */
    inner class ForceOutLogin : AppCallBack {
        fun outLogin() {
            // A forced logout reports the exit with type 0, which does not finish the activity.
            leaveMeeting(0)
        }

        fun refreshCoin() {
            //刷新平台币
            getUserYcoin.id = BaseApplication.basePreferences.userId
            // Type 2 reopens the gift dialog when the balance returns, if the gift list and
            // teacher are set.
            getUserYcoin.execute(true, 2)


        }

        fun getQuestionNum(questionNum: Int) {
            /**
             * 显示问答区数量
             */
            val slide: SlidingTabLayout = findViewById(R.id.meeting_tab)
            val viewPager: ViewPager = findViewById(R.id.viewPager)
            // The titles are rebuilt from scratch, with counts above 99 shown as 99+; for example,
            // 120 shows 99+. A list of three titles means no enterprise tab.
            val tabText = if (fragmentTitles.size == 3) arrayOf(
                "内容介绍", "互动区", if (questionNum > 99) "提问区(99+)" else "提问区($questionNum)"
            ) else arrayOf(
                "内容介绍", "互动区", if (questionNum > 99) "提问区(99+)" else "提问区($questionNum)", "企业风采"
            )
            slide.run {
                // Passing explicit titles replaces the tab strip's texts. The current tab's title
                // is then drawn bold.
                setViewPager(viewPager, tabText)
                getTitleView(currentPagePosition).paint.isFakeBoldText = true
            }
        }
    }


}
