/*
 * The user's own profile page: it shows the signed-in user's earnings, profile and cache size, and
 * links to account screens. onActivityCreated wires the click handlers once, and each onResume
 * re-measures the cache and requests the user summary. The request objects are fields whose
 * callbacks fill the views or open screens when responses arrive. The stored userId in
 * BaseApplication.basePreferences is read into each request's id before it runs, and logout clears
 * it. The confirmation dialogs for calling back, clearing the cache and logging out come from
 * showCenterDialog, which picks its texts and actions by an integer type.
 */
package com.dg.withdoctor.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mobstat.StatService
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetConfig
import com.dg.withdoctor.base.conn.api.GetGetText
import com.dg.withdoctor.base.conn.api.GetUserIndex
import com.dg.withdoctor.base.conn.api.PostLoginLogout
import com.dg.withdoctor.base.conn.api.PostUserService
import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.dg.withdoctor.base.conn.bean.LoginLogoutBean
import com.dg.withdoctor.base.conn.bean.UserIndexBean
import com.dg.withdoctor.base.conn.bean.UserServiceBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.loginRegister.activity.LoginActivity
import com.dg.withdoctor.loginRegister.activity.WebFormatActivity
import com.dg.withdoctor.personInformation.activity.AboutUsActivity
import com.dg.withdoctor.personInformation.activity.ContactUsActivity
import com.dg.withdoctor.personInformation.activity.CooperationActivity
import com.dg.withdoctor.personInformation.activity.FeedBackActivity
import com.dg.withdoctor.personInformation.activity.MessageActivity
import com.dg.withdoctor.personInformation.activity.MineEarningsActivity
import com.dg.withdoctor.personInformation.activity.MineInformationActivity
import com.dg.withdoctor.personInformation.activity.MineWalletActivity
import com.dg.withdoctor.personInformation.activity.ShareAppActivity
import com.yh.superhelperx.fragment.AppV4Fragment
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilData
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.dialog_center_notice.view.*
import kotlinx.android.synthetic.main.dialog_create_meeting.view.*
import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.android.synthetic.main.layout_force_outlogin.view.tv_confirm

class MineFragment : AppV4Fragment() {

    //---------------------------网络请求---------------------------
    val getUserIndex = GetUserIndex(object : AsyCallBack<UserIndexBean>() {
        // The labels are built by joining fixed text with server values, which is what the lint
        // suppression covers.
        @SuppressLint("SetTextI18n")
        override fun onSuccess(toast: String?, type: Int, t: UserIndexBean?) {
            // A response that arrives after the view is destroyed has nothing to show.
            if (view == null) return
            if (t!!.code == 0) {
                // The server's income value is placed inside the fixed caption text as it is, with
                // no formatting.
                tv_staging_coin.text = "暂存" + t.data!!.income + "与医币"

                GlideLoader.getInstance()
                    .get(ConventionalUtils.pathPrefix(t.data.head_img), img_header)
                tv_name.text = t.data.name
                BaseApplication.basePreferences.userName = t.data.name
                BaseApplication.basePreferences.userPhone = t.data.phone
                tv_work.text = t.data.work
                // If the city is empty, "无" (none) is shown, so an empty city gives "城市: 无". The
                // hospital and department rows below follow the same rule.
                tv_city.text = "城市: ${if (t.data.city!!.isNotEmpty()) {
                    t.data.city
                } else {
                    "无"
                }}"
                tv_hospital.text = "医院: ${if (t.data.hospital!!.isNotEmpty()) {
                    t.data.hospital
                } else {
                    "无"
                }}"
                tv_department.text = "科室: ${if (t.data.department!!.isNotEmpty()) {
                    t.data.department
                } else {
                    "无"
                }}"
            }
        }
    })

    /**
     * On success it stores the returned data as the service phone in basePreferences. Nothing on
     * this page reads that value.
     */
    val getGetConfig = GetGetConfig(object : AsyCallBack<GetConfigBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
            if (t!!.code == 0) {
                BaseApplication.basePreferences.servicePhone = t.data
            }
        }
    })

    /**
     * The type argument passed to execute comes back here, so the response can be sent to the
     * click that asked for it. Only type 8 is handled; any other type is ignored.
     */
    val getGetText = GetGetText(object : AsyCallBack<GetTextBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetTextBean?) {
            if (t!!.code == 0) {
                when (type) {
                    8 -> {
                        // Opens the web view with a fixed title and the returned text as its
                        // content.
                        startVerifyActivity(
                            WebFormatActivity::class.java, Intent()
                                .putExtra("type", "暂存与医币帮助")
                                .putExtra("webData", t.data)
                        )
                    }
                }
            }
        }
    })

    /**
     * Used by both call-back dialogs. A success shows a notice that cannot be cancelled; a failure
     * shows the server's message as a toast.
     */
    val postUserService = PostUserService(object : AsyCallBack<UserServiceBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserServiceBean?) {
            if (t!!.code == 0) {
                consultingServiceDialog("我们已收到您的反馈信息,我们将会\n在工作时间内与您取得联系")
            } else {
                UtilToast.show(t.message)
            }
        }
    })

    /**
     * Clears the stored userId, closes every activity and then starts the login screen. A failure
     * leaves the session as it is and shows the server message.
     */
    val postLoginLogout = PostLoginLogout(object : AsyCallBack<LoginLogoutBean>() {
        override fun onSuccess(toast: String?, type: Int, t: LoginLogoutBean?) {
            if (t!!.code == 0) {
                BaseApplication.basePreferences.userId = ""
                BaseApplication.INSTANCE.finishAllActivity()
                startVerifyActivity(LoginActivity::class.java)
            } else {
                UtilToast.show(t.message)
            }
        }
    })
    //---------------------------网络请求---------------------------

    override fun layoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The size is measured again on each resume, so it also reflects changes made while
        // another screen was in front.
        tv_cache.text = UtilData.getTotalCacheSize()
        // Passes false for isShow on these automatic refreshes. The same value goes through to
        // execute.
        initData(false)
        // Must stay paired with the onPageEnd call in onPause, using the same page name, for the
        // statistics page to be tracked.
        StatService.onPageStart(context, "MineFragment")
    }

    override fun onPause() {
        super.onPause()
        StatService.onPageEnd(context, "MineFragment")
    }

    private fun initView() {
        img_earnings_help.clickWithTrigger {
            // The id has to be set before execute, because the request reads its field at that
            // point. The type 8 it passes must match the branch in the getGetText callback.
            getGetText.text_id = "8"
            getGetText.execute(false, 8)
        }
        tv_staging_coin.clickWithTrigger { startVerifyActivity(MineEarningsActivity::class.java) }
        ll_information.clickWithTrigger { startVerifyActivity(MineInformationActivity::class.java) }
        ll_share.clickWithTrigger { startVerifyActivity(ShareAppActivity::class.java) }
        ll_wallet.clickWithTrigger { startVerifyActivity(MineWalletActivity::class.java) }
        ll_message.clickWithTrigger { startVerifyActivity(MessageActivity::class.java) }
        ll_cooperation.clickWithTrigger { startVerifyActivity(CooperationActivity::class.java) }
        ll_personnel_service.clickWithTrigger { startVerifyActivity(ContactUsActivity::class.java) }
        ll_feedback.clickWithTrigger { startVerifyActivity(FeedBackActivity::class.java) }

        // Sets the first value before the handlers are wired; onResume sets it again afterwards.
        tv_cache.text = UtilData.getTotalCacheSize()
        // Type 1 is the cache dialog and type 2, below, is the logout dialog.
        ll_cache.clickWithTrigger { showCenterDialog(1) }

        ll_about.clickWithTrigger { startVerifyActivity(AboutUsActivity::class.java) }
        re_out_login.clickWithTrigger { showCenterDialog(2) }
    }

    private fun initData(isShow: Boolean) {
        // The id is read again on each call, so the request always follows the user who is
        // currently stored.
        getUserIndex.id = BaseApplication.basePreferences.userId
        getUserIndex.execute(isShow)
    }

    /**
     * Each call creates a new dialog. A type other than 0, 1 or 2 shows the layout's default texts
     * with no button handlers.
     */
    fun showCenterDialog(type: Int) {
        val dialog = FullScreenDialog(context)
        val root = View.inflate(context, R.layout.dialog_center_notice, null)
        dialog.setContentView(root)
        dialog.setWH(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setDialogGravity(Gravity.CENTER)

        when (type) {
            0 -> {
                root.tv_title.text = "请客服人员回电话"
                root.tv_left.text = "取消"
                root.tv_right.text = "确定"

                root.tv_left.clickWithTrigger { dialog.dismiss() }
                root.tv_right.clickWithTrigger {
                    // The stored userId is attached just before sending. The reply is handled by
                    // the postUserService callback.
                    postUserService.id = BaseApplication.basePreferences.userId
                    postUserService.execute()
                    dialog.dismiss()
                }
            }
            1 -> {
                root.tv_title.text = "是否清除缓存？"
                root.tv_left.text = "取消"
                root.tv_right.text = "清除"

                root.tv_left.clickWithTrigger { dialog.dismiss() }
                root.tv_right.clickWithTrigger {
                    dialog.dismiss()
                    // Any exception from clearing is swallowed, and the toast and the label update
                    // below still run.
                    try {
                        // 清除全部缓存
                        UtilData.clearAllCache()
                    } catch (e: Exception) {
                    }
                    UtilToast.show("清除成功")
                    // Sets the label directly instead of measuring again; the next onResume
                    // measures the real size.
                    tv_cache.text = "0K"
                }
            }
            2 -> {
                root.tv_title.text = "是否确认退出登录？"
                root.tv_left.text = "取消"
                root.tv_right.text = "退出"

                root.tv_left.clickWithTrigger { dialog.dismiss() }
                root.tv_right.clickWithTrigger {
                    // The dialog closes before the request is sent. Navigation after logout
                    // happens only in the postLoginLogout callback.
                    dialog.dismiss()
                    postLoginLogout.id = BaseApplication.basePreferences.userId
                    postLoginLogout.execute()
                }
            }
        }

        dialog.show()
    }

    //咨询客服对话框
    private fun showMeetingDialog() {
        // Sends the same call-back request as type 0 of showCenterDialog, but uses the meeting
        // layout and its own buttons.
        val dialog = FullScreenDialog(context)
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_create_meeting, null)
        dialog.setContentView(root)
        dialog.setDialogGravity(Gravity.CENTER)

        root.tv_dialog_title.text = "咨询客服"
        root.tv_dialog_content.text = "请客服人员回复电话"
        root.tv_create_meeting_cancel.clickWithTrigger { dialog.dismiss() }
        root.tv_create_meeting_confirm.clickWithTrigger {
            postUserService.id = BaseApplication.basePreferences.userId
            postUserService.execute()
            dialog.dismiss()
        }

        dialog.show()
    }

    //咨询客服成功
    private fun consultingServiceDialog(title: String) {
        val dialog = FullScreenDialog(context)
        val root = View.inflate(context, R.layout.layout_force_outlogin, null)
        dialog.setContentView(root)
        // The dialog cannot be cancelled, so only the confirm button closes it.
        dialog.setCancelable(false)
        root.tv_title.text = title
        root.tv_confirm.text = "我知道了"
        root.tv_confirm.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
