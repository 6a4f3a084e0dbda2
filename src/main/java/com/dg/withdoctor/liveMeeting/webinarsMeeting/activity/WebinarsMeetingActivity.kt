package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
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
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.clientSocket.ClientConnectManager
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingAudienceAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.adapter.MeetingEnterpriseAdapter
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingInteractiveFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingIntroduceFragment
import com.dg.withdoctor.liveMeeting.webinarsMeeting.fragment.MeetingQuestionFragment
import com.dg.withdoctor.personInformation.adapter.WalletRechargeAdapter
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import java.util.Timer
import kotlinx.android.synthetic.main.activity_webinars_meeting.*
import org.greenrobot.eventbus.EventBus

class WebinarsMeetingActivity : AppV4Activity() {

    var isUserExit = false

    /**
     * The sign, purchase and live-status callbacks dereference this with !!, so it must be set
     * before any of them can return.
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
            // A null response throws here rather than being skipped. Type 2 marks a balance
            // request that should open the gift dialog once the balance arrives.
            if (t!!.code == 0) {
                userYcoinBean = t
                // The dialog opens only if the gift list is already loaded, and getTeacherBean()
                // must be non-null by then or this throws.
                if (type == 2 && roomGiftBean != null && userYcoinBean != null) {
                    showSendGiftDialog(roomGiftBean!!, userYcoinBean!!, getTeacherBean()!!)
                }
            }
        }
    })

    //直播间礼物回调
    val getRoomGift: GetRoomGift = GetRoomGift(object : AsyCallBack<RoomGiftBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomGiftBean?) {
            if (t!!.code == 0) {
                roomGiftBean = t
            }
        }
    })

    //发放礼物回调
    val postRewardGift: PostRewardGift = PostRewardGift(PostRewardGiftCallBack(this))

    //是否需要支付获取配置回调
    val getGetConfig: GetGetConfig = GetGetConfig(object : AsyCallBack<GetConfigBean>() {
        // A successful config response always leads to the no-money dialog; failures only show the
        // server message.
        override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
            if (t!!.code == 0) {
                showNoMoneyDialog(t)
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    val postUserPay: PostUserPay = PostUserPay(object : AsyCallBack<UserPayBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserPayBean?) {
            if (t!!.code == 0) {
                // Only a successful order reaches requestPay.
                requestPay(t)
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    //调整进入观众人数回调
    val postRoomViewer: PostRoomViewer = PostRoomViewer(object : AsyCallBack<RoomViewerBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomViewerBean?) {
            // Type 0 keeps the activity open. Any other type closes it once the viewer-count call
            // returns.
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
                // The local flag is updated so later sign checks see the signed state without
                // refetching room info.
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
                ll_pay_video.visibility = View.GONE
                ll_proved_time.visibility = View.GONE
                dataBean!!.data!!.is_paid = 1
                // Playback restarts only in player state 6 and only while the sub-ad overlay is
                // hidden, so buying never starts the video over the ad.
                if (videoPlayer.state == 6) {
                    if (videoPlayer.findViewById<RelativeLayout>(R.id.re_videoSubAD).visibility == View.GONE) {
                        videoPlayer.startButton.performClick()
                    }
                }
                // The coin balance is reloaded so the stored balance reflects the purchase.
                getUserYcoin.setId(BaseApplication.basePreferences.userId)
                getUserYcoin.execute(false)
            }
            // The server message is shown on both success and failure.
            UtilToast.show(t.message)
        }
    })

    //是否开播回调
    val getRoomIsLiving: GetRoomIsLiving = GetRoomIsLiving(object : AsyCallBack<RoomIsLivingBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RoomIsLivingBean?) {
            if (t!!.code == 0) {
                val data: RoomIsLivingBean.Data? = t.data
                if (data!!.`is_living` == 0) {
//                    直播结束
                    pLVideoView.stopPlayback()
//                        横屏状态下更改
                    if (displayOrientation == 1) {
                        changeLiveScreen();
                    }
                    // Both the video and the no-live placeholder are hidden so only the end screen
                    // remains.
                    fl_video.visibility = View.GONE
                    ll_no_live.visibility = View.GONE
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
                showSendToTeacherDialog(t.data!!)
            }
        }
    })


    var meetingAudienceAdapter: MeetingAudienceAdapter? = null
    var meetingEnterpriseAdapter: MeetingEnterpriseAdapter? = null

    private var walletRechargeAdapter: WalletRechargeAdapter? = null

    /**
     * Order must match fragmentTitles index for index, for example 1 is the interactive tab "互动区".
     */
    var fragmentList: ArrayList<AppV4Fragment> = arrayListOf(
        MeetingIntroduceFragment(),
        MeetingInteractiveFragment(),
        MeetingQuestionFragment()
    )

    var fragmentTitles: ArrayList<String> = arrayListOf("内容介绍", "互动区", "提问区")

    /**
     * Index 1 into fragmentList, so the interactive tab is the starting page.
     */
    var currentPagePosition = 1

    private var isAD2End = false

    var isStretch:Boolean=false

    // 是否显示购买界面
    private var needPay: Boolean = false

    // 试看时间
    private var totalTime = 0L

    private var liveVideoADTimer: Timer? = null

    private var fullScreenDialog: FullScreenDialog? = null

    /**
     * This holds the current gift selection: its position, the receiving teacher and the coin
     * cost.
     */
    private var giftPosition = 0
    private var giftTeacherId = ""
    private var giftTeacherName = ""
    private var giftCoin = 0

//    老师信息
    private var teacherBean: RoomTeachersBean.Data? = null
    var liveIoErrorCount = 0

    var displayOrientation: Int=0

    private var meetingNoticeDialog: FullScreenDialog? = null

    private var SYSTEM_UI: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because the synthetic view properties resolve
        // against it.
        setContentView(R.layout.activity_webinars_meeting)
        // initView runs before initData so the views exist when request callbacks update them.
        initView()
        initData()
        //敞开ClientSocket通道
        ClientConnectManager.getInstance().connect(context)
        EventBus.getDefault().register(this)
    }

}
