package com.dg.withdoctor.liveMeeting.webinarsMeeting.activity

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.dg.withdoctor.base.conn.bean.RoomSignBean
import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CircleImageView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.liveMeeting.clientSocket.SessionManager
import com.dg.withdoctor.liveMeeting.meetingBean.MeetingDataBean
import com.dg.withdoctor.personInformation.adapter.WalletRechargeAdapter
import com.google.gson.Gson
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.util.UtilToast
import java.util.HashMap

class WebinarsMeetingActivity : AppV4Activity() {
    var dataBean: RoomInfoBean? = null //直播间信息
    private var userYcoinBean: UserYcoinBean? = null //余额
    var walletRechargeAdapter: WalletRechargeAdapter? = null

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

        val llGiftNomoneyItem = rootView.findViewById<View>(R.id.ll_gift_nomoney_item) as LinearLayout
        val paramsLl = llGiftNomoneyItem.layoutParams as FrameLayout.LayoutParams
        // The bottom margin equals the navigation bar height only when the device has a bar and
        // gesture navigation is off, so the sheet sits above the buttons. With gesture navigation,
        // or with no bar, the margin is 0.
        if (ConventionalUtils.checkDeviceHasNavigationBar(rootView.context)) {
            if (!ConventionalUtils.navigationGestureEnabled(rootView.context)) {
                paramsLl.bottomMargin = ConventionalUtils.getCurrentNavigationBarHeight(rootView.context)
            } else {
                paramsLl.bottomMargin = 0
            }
        } else {
            paramsLl.bottomMargin = 0
        }
        val llTotalParent = rootView.findViewById<View>(R.id.ll_gift_nomoney_item) as LinearLayout
        llTotalParent.layoutParams = paramsLl

        val tvBalanceNum = rootView.findViewById<View>(R.id.tv_balance_num) as TextView
        // userYcoinBean and its data must already be loaded before this dialog opens, because the
        // !! throws if either is null.
        tvBalanceNum.text = "余额" + userYcoinBean!!.data!!.ycoin + "与医币"
        val rechargeView = rootView.findViewById<View>(R.id.rv_recharge) as RecyclerView
        // Three columns over the six amounts gives two rows.
        rechargeView.layoutManager = GridLayoutManager(this@WebinarsMeetingActivity, 3, GridLayoutManager.VERTICAL, false)
        walletRechargeAdapter = WalletRechargeAdapter()
        val rechargeView2 = rootView.findViewById<View>(R.id.rv_recharge) as RecyclerView
        rechargeView2.adapter = walletRechargeAdapter
        // The config value must convert to a whole number, which is then set as the adapter's
        // recharge proportion. This happens before setNewData supplies the amounts.
        walletRechargeAdapter!!.setRechargeProportion(getConfigBean.data!!.toInt())
        walletRechargeAdapter!!.setNewData(arrayListOf("6.00", "12.00", "18.00", "25.00", "30.00", "40.00"))
        val reRecharge = rootView.findViewById<View>(R.id.re_recharge) as RelativeLayout
        reRecharge.clickWithTrigger {
            //支付金额
            postUserPay.id = BaseApplication.basePreferences.getUserId()
            // The amount sent is the string the adapter's index points at, parsed as a double. For
            // example, an index of 3 picks "25.00", which becomes 25.0. The user id comes from
            // stored preferences, not from this screen.
            postUserPay.money = walletRechargeAdapter!!.data[walletRechargeAdapter!!.index].toDouble()
            postUserPay.execute()
            // The dialog closes right after the pay request starts, without waiting for its
            // result.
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
        // Touching outside does not close this dialog. A tap on img_sign is the only dismiss wired
        // here.
        dialog.setCanceledOnTouchOutside(false)

        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(roomSignBean.data!!.head_img), rootView.findViewById<View>(R.id.img_user_head) as CircleImageView)
        val tvUserNickname = rootView.findViewById<View>(R.id.tv_user_nickname) as TextView
        tvUserNickname.text = roomSignBean.data!!.name
        val tvUserPosition = rootView.findViewById<View>(R.id.tv_user_position) as TextView
        tvUserPosition.text = roomSignBean.data!!.work
        val tvUserHospital = rootView.findViewById<View>(R.id.tv_user_hospital) as TextView
        tvUserHospital.text = roomSignBean.data!!.hospital
        val tvUserDepartment = rootView.findViewById<View>(R.id.tv_user_department) as TextView
        tvUserDepartment.text = roomSignBean.data!!.department
        // ad itself must be non-null. When it has no image, img_sign_ad keeps the visibility the
        // layout gives it.
        if (roomSignBean.data!!.ad!!.image != null) {
            val imgSignAd = rootView.findViewById<View>(R.id.img_sign_ad) as ImageView
            imgSignAd.visibility = View.VISIBLE
            GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(roomSignBean!!.data!!.ad!!.image), rootView.findViewById<View>(R.id.img_sign_ad) as ImageView, 0, 0)
        }
        val imgSign = rootView.findViewById<View>(R.id.img_sign) as ImageView
        imgSign.clickWithTrigger {
            dialog.dismiss()
        }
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
        // Unlike the recharge sheet, this dialog fills the whole window, with a translucent status
        // bar.
        mDialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mDialog.setTranslucentStatus()
        mDialog.setAnimations(R.style.dialogWindowAnim)

        val llShareParent = rootView.findViewById<View>(R.id.ll_share_item) as LinearLayout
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
        val llTotalParent = rootView.findViewById<View>(R.id.ll_share_item) as LinearLayout
        llTotalParent.layoutParams = paramsLl
        val imgSharePic = rootView.findViewById<View>(R.id.img_share_pic) as ImageView
        // The same share path is used for the preview here and as the imageUrl in shareWechat, so
        // what is shown is what gets shared.
        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(dataBean!!.data!!.share), imgSharePic)
        val llWechat = rootView.findViewById<LinearLayout>(R.id.ll_wechat)
        llWechat.clickWithTrigger {
            shareWechat(0)
            // The dialog is dismissed straight away, while the share result arrives later through
            // the listener.
            mDialog.dismiss()
        }
        val llCircleFriends = rootView.findViewById<LinearLayout>(R.id.ll_circle_friends)
        llCircleFriends.clickWithTrigger {
            shareWechat(1)
            mDialog.dismiss()
        }
        val tvCancel = rootView.findViewById<View>(R.id.tv_share_cancel) as TextView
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
        // An image-only share, so only imageUrl is filled in.
        params.shareType = Platform.SHARE_IMAGE
        //图片地址
        params.imageUrl = ConventionalUtils.pathPrefix(dataBean!!.data!!.share)
        val platform: Platform
        // 0 selects a WeChat chat and every other value selects Moments.
        if (type == 0) {
            platform = ShareSDK.getPlatform(Wechat.NAME)
        } else {
            platform = ShareSDK.getPlatform(WechatMoments.NAME)
        }
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                UtilToast.show("分享成功")
                // Only a completed share is reported to the server over the socket. Type 0 is
                // labelled as WeChat and any other type as Moments, matching the platform chosen
                // above. Name and avatar come from the launching intent's extras.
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
        val dialog = FullScreenDialog(context)

        val rootView = View.inflate(context, R.layout.dialog_out_meeting, null)
        dialog.setContentView(rootView)
        dialog.setCanceledOnTouchOutside(false)

        val tvOutMeetingCancel = rootView.findViewById<View>(R.id.tv_out_meeting_cancel) as TextView
        tvOutMeetingCancel.clickWithTrigger {
            dialog.dismiss()
        }
        val tvOutMeetingLeave = rootView.findViewById<View>(R.id.tv_out_meeting_leave) as TextView
        tvOutMeetingLeave.clickWithTrigger {
            // The flag is set before leaveMeeting runs, so it is already true during that call.
            isUserExit = true
            // 1 is the argument used for a leave chosen from this dialog.
            leaveMeeting(1)
            dialog.dismiss()
        }
        dialog.show()
    }
}
