package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.ieclipse.pay.wxpay.Wxpay
import cn.jzvd.Jzvd
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.UserPayBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.AutoRollRecyclerView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.clientSocket.ClientConnectManager
import com.flyco.tablayout.SlidingTabLayout
import com.pili.pldroid.player.widget.PLVideoTextureView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.app.AppCallBack
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilToast
import org.greenrobot.eventbus.EventBus

class WebinarsMeetingActivity : AppV4Activity() {

    /**
     * 直播空间加载错误次数
     */
    private var liveIoErrorCount = 0

    /**
     * 直播打开失败弹窗
     */
    var fullScreenDialog: FullScreenDialog? = null

    /**
     * 直播打开失败弹窗
     */
    private fun liveOpenFailDialog(title: String) {
        fullScreenDialog = FullScreenDialog(context)
        val inflate = View.inflate(context, R.layout.layout_force_outlogin, null)
        fullScreenDialog?.apply {
            setContentView(ScaleScreenHelperFactory.getInstance().loadViewGroup(inflate as ViewGroup))
            setCanceledOnTouchOutside(false)
        }
        // The error count is reset each time the dialog is built, so a retry starts counting from
        // zero.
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
                // The stream restarts before the dialog closes.
                startLive()
                fullScreenDialog!!.dismiss()
            }
        }
        // The dialog is shown only while the app is in the foreground. Otherwise it is built but
        // never displayed.
        if (ConventionalUtils.isAppFront(context)) {
            fullScreenDialog?.show()
        }
    }

    /**
     * 点播支付
     */
    @SuppressLint("SetTextI18n")
    private fun showVideoPay() {
        val fullScreenDialog = FullScreenDialog(context)
        val inflate = View.inflate(context, R.layout.dialog_video_pay, null)
        fullScreenDialog.apply {
            setContentView(inflate)
            setCanceledOnTouchOutside(false)
        }
        inflate.findViewById<TextView>(R.id.tv_total_price).text = "您确定支付${dataBean!!.data!!.price}枚与医币吗?"
        inflate.findViewById<TextView>(R.id.tv_video_pay_cancel).clickWithTrigger {
            fullScreenDialog.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv_video_pay_confirm).clickWithTrigger {
            // The user id and room id must be set before execute sends the purchase.
            postRoomBuyVideo.id = BaseApplication.basePreferences.userId
            postRoomBuyVideo.room_id = dataBean!!.data!!.id.toString()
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
            // Every pay field is required. A missing value throws at the first !! before pay is
            // called.
            appId = userPayBean.data!!.pay_data!!.appid!!
            nonceStr = userPayBean.data!!.pay_data!!.nonce_str!!
            packageValue = userPayBean.data!!.pay_data!!.`package`!!
            partnerId = userPayBean.data!!.pay_data!!.mch_id!!
            prepayId = userPayBean.data!!.pay_data!!.prepay_id!!
            sign = userPayBean.data!!.pay_data!!.sign!!
            // PayReq takes the timestamp as a string.
            timeStamp = userPayBean.data!!.pay_data!!.timestamp.toString()
        }
        instance.setPayListener(object : Wxpay.PayListener {
            override fun onPaySuccess(resp: BaseResp?) {
                UtilToast.show("支付成功")
                getUserYcoin.id = BaseApplication.basePreferences.userId
                // The second argument is 2 when is_reback is 0 and 3 otherwise, the same split
                // onBackPressed uses for live versus replay.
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
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from KITKAT (API 19), so older devices get
        // the same set without it.
        val uiFlags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN else View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        // The current flags are saved before being overwritten so that showSystemUI can restore
        // them. A second call before showSystemUI would save the already-hidden flags.
        SYSTEM_UI = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = uiFlags
    }

    fun showSystemUI() {
        window.decorView.systemUiVisibility = SYSTEM_UI
    }

    var SYSTEM_UI = 0

    //界面方向
    private var displayOrientation = 0
    override fun onBackPressed() {
        // A null or non-zero is_reback takes the replay path. Jzvd.backPress gets the first chance
        // to handle back, and the exit prompt shows only when it returns false.
        if (dataBean!!.data!!.is_reback == null || dataBean!!.data!!.is_reback != 0) {
            if (!Jzvd.backPress()) {
                showOutMeeting()
            }
        } else {
            // While live in orientation 1, back switches the screen orientation instead of leaving
            // the meeting.
            if (displayOrientation == 1 && dataBean!!.data!!.is_living != null && dataBean!!.data!!.is_living == 1) {
                changeLiveScreen()
            } else {
                showOutMeeting()
            }
        }

    }

    override fun onDestroy() {
        if (dataBean!!.data!!.is_reback != null && dataBean!!.data!!.is_reback == 0 && dataBean!!.data!!.is_living != null && dataBean!!.data!!.is_living == 1) {
            findViewById<PLVideoTextureView>(R.id.pLVideoView).stopPlayback()
            findViewById<PLVideoTextureView>(R.id.liveVideoADPlayer).stopPlayback()
        }
        // The rolling list is stopped only when the enterprise section is visible.
        if (findViewById<RelativeLayout>(R.id.re_meeting_enterprise).visibility == View.VISIBLE) {
            findViewById<AutoRollRecyclerView>(R.id.rv_meeting_enterprise).stop()
        }
        EventBus.getDefault().unregister(this)
        //取消连接服务
        ClientConnectManager.getInstance().disconnect()
        // The EventBus unregister and the socket disconnect happen before super.onDestroy.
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
            return fragments[position]
        }

        override fun getCount(): Int {
            // The page count comes from listTitles, so fragments must hold at least that many
            // entries or getItem will go out of range.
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
            leaveMeeting(0)
        }

        fun refreshCoin() {
            //刷新平台币
            getUserYcoin.id = BaseApplication.basePreferences.userId
            getUserYcoin.execute(true, 2)


        }

        fun getQuestionNum(questionNum: Int) {
            /**
             * 显示问答区数量
             */
            val slide: SlidingTabLayout = findViewById(R.id.meeting_tab)
            val viewPager: ViewPager = findViewById(R.id.viewPager)
            // Three titles means there is no enterprise tab, so three labels are passed; otherwise
            // a fourth is added. Counts above 99 are capped, so 150 shows as "提问区(99+)".
            val tabText = if (fragmentTitles.size == 3) arrayOf(
                "内容介绍", "互动区", if (questionNum > 99) "提问区(${"99+"})" else "提问区($questionNum)"
            ) else arrayOf(
                "内容介绍", "互动区", if (questionNum > 99) "提问区(${"99+"})" else "提问区($questionNum)", "企业风采"
            )
            slide.run {
                setViewPager(viewPager, tabText)
                // setViewPager rebuilds the tab titles, so the current tab is bolded again
                // afterwards.
                getTitleView(currentPagePosition).paint.isFakeBoldText = true
            }
        }
    }


}
