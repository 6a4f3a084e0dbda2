/*
 * Shows an advertising-consultation screen whose banner image and share image both come from
 * server config entries. On creation it requests config 20 for the banner, and when that request
 * ends it requests config 21 and stores the result in imageShareUrl. The title-bar share button
 * opens a bottom dialog that sends that image to WeChat friends or Moments through ShareSDK. The
 * consult button opens a form dialog that checks the company and industry fields, then posts them
 * together with the user's stored id, name and phone.
 */
package com.dg.withdoctor.personInformation.activity

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetConfig
import com.dg.withdoctor.base.conn.api.PostUserCooperate
import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.dg.withdoctor.base.conn.bean.UserCooperateBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.CustomToastView
import com.dg.withdoctor.base.view.FullScreenDialog
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.Http
import com.yh.superhelperx.util.UtilToast

import kotlinx.android.synthetic.main.activity_advertising_consulting.*

import java.util.HashMap

class AdvertisingConsultingActivity : AppV4Activity() {

    /**
     * Stays empty until the config 21 request succeeds with code 0. showShareDialog and
     * shareWechat read whatever value it holds at the moment they run.
     */
    var imageShareUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advertising_consulting)
        initView()
        // Starts the config chain; config 21 is requested only from onEnd of this call.
        initData(20)

    }

    override fun onPause() {
        super.onPause()
        // The loading indicator shown in shareWechat is closed by the share callbacks, or here when
        // this activity pauses.
        Http.getInstance().dismiss()
    }

    private fun initView() {

        re_back.clickWithTrigger { onBackPressed() }
        tv_title.text = "投广咨询"
        tv_right.text = "分享"
        tv_right.clickWithTrigger {
            showShareDialog()
        }
        tv_immediately_consulting.clickWithTrigger {
            showDemandListingDialog()
        }
    }

    /**
     * The config id and the request type are the same number, so the shared callback can tell from
     * type which entry answered.
     */
    private fun initData(type: Int) {
        getGetConfig.config_id = type.toString()
        getGetConfig.execute(false, type)
    }

    /**
     * One request object serves both config calls. config_id is overwritten before each execute,
     * and the second call starts only after the first has ended.
     */
    val getGetConfig = GetGetConfig(object : AsyCallBack<GetConfigBean>() {

        override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
            when (t!!.code) {
                0 -> {
                    // Type 20 loads the banner with default_logo_full as placeholder and error
                    // image; any other type (only 21 here) sets the share URL. Codes other than 0
                    // are ignored, so a failed 21 leaves the share URL unchanged.
                    if (type == 20) {
                        GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(t.data!!), img_advertising
                                , R.mipmap.default_logo_full, R.mipmap.default_logo_full)
                    } else {
                        imageShareUrl = ConventionalUtils.pathPrefix(t.data!!)
                    }
                }
            }
        }

        override fun onEnd(toast: String?, type: Int) {
            // Chains config 21 after config 20 ends, whatever its code. Type 21 does not match, so
            // the chain stops after two requests.
            if (type == 20) {
                initData(21)
            }
        }
    })

    /**
     * 需求清单弹框
     */
    private fun showDemandListingDialog() {
        val dialog = FullScreenDialog(context)
        val view = View.inflate(context, R.layout.dialog_demand_listing, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)

        // The phone shown is the result of passString with 4 and 4, but the unmodified userPhone
        // is what gets submitted.
        view.findViewById<TextView>(R.id.tv_contact_phone).text = ConventionalUtils.passString(BaseApplication.basePreferences.userPhone, 4, 4)
        view.findViewById<TextView>(R.id.tv_name).text = BaseApplication.basePreferences.userName


        // Company is checked before industry, and each is trimmed first. A blank field only shows
        // a toast and leaves the dialog open. The dialog closes right after execute is called,
        // before any reply, so the result appears as a toast from postUserCooperate.
        view.findViewById<RelativeLayout>(R.id.re_submit).clickWithTrigger {
            val trimCompanyText = view.findViewById<EditText>(R.id.et_company).text.toString().trim()
            if (trimCompanyText.isEmpty()) {
                UtilToast.show("请填写您的公司名称")
            } else {
                val trimIndustryText = view.findViewById<EditText>(R.id.et_industry).text.toString().trim()
                if (trimIndustryText.isEmpty()) {
                    UtilToast.show("请填写公司所属行业")
                } else {
                    // Id, name and phone come from stored preferences, not from the form; only
                    // company and industry are typed in.
                    postUserCooperate.id = BaseApplication.basePreferences.userId
                    postUserCooperate.company = trimCompanyText
                    postUserCooperate.industry = trimIndustryText
                    postUserCooperate.truename = BaseApplication.basePreferences.userName
                    postUserCooperate.phone = BaseApplication.basePreferences.userPhone
                    postUserCooperate.execute()
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    val postUserCooperate = PostUserCooperate(object : AsyCallBack<UserCooperateBean>() {
        override fun onSuccess(toast: String?, type: Int, t: UserCooperateBean?) {
            // Code 0 shows the custom confirmation toast; any other code shows the server's
            // message.
            when (t!!.code) {
                0 -> CustomToastView.toastView(context, "您的信息已经提交，请保持电话畅通客服24小时内会与您联系。")
                else -> UtilToast.show(t.message)
            }
        }
    })

    /**
     * 分享弹框
     */
    private fun showShareDialog() {
        val dialog = FullScreenDialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        dialog.setContentView(view)
        // Bottom gravity with MATCH_PARENT width and height fills the screen, with the content
        // laid out from the bottom.
        dialog.setDialogGravity(Gravity.BOTTOM)
        dialog.setTranslucentStatus()
        dialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.setAnimations(R.style.dialogWindowAnim)

        // The preview uses imageShareUrl as it is when the dialog opens; a later change does not
        // refresh it.
        GlideLoader.getInstance().get(imageShareUrl, view.findViewById<ImageView>(R.id.img_share_pic))

        val llWechat = view.findViewById<LinearLayout>(R.id.ll_wechat)
        llWechat.clickWithTrigger {
            // 0 selects WeChat friends; any other value selects Moments.
            shareWechat(0)
            dialog.dismiss()
        }

        val llCircleFriends = view.findViewById<LinearLayout>(R.id.ll_circle_friends)
        llCircleFriends.clickWithTrigger {
            shareWechat(1)
            dialog.dismiss()
        }

        val tvShareCancel = view.findViewById<TextView>(R.id.tv_share_cancel)
        tvShareCancel.clickWithTrigger {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun shareWechat(type: Int) {
        // The loading indicator opened here is closed by whichever listener callback fires, or by
        // onPause.
        Http.getInstance().show()
        val shareParams = Platform.ShareParams()
        // Shares only an image, passed by URL rather than as a local file.
        shareParams.shareType = Platform.SHARE_IMAGE
        shareParams.imageUrl = imageShareUrl

        val platform: Platform = when (type) {
            0 -> ShareSDK.getPlatform(Wechat.NAME)
            else -> ShareSDK.getPlatform(WechatMoments.NAME)
        }

        //设置分享事件回调
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String, Any>?) {
                Http.getInstance().dismiss()
                UtilToast.show("分享成功")
            }

            override fun onCancel(platform: Platform?, action: Int) {
                Http.getInstance().dismiss()
                UtilToast.show("分享取消")
            }

            override fun onError(platform: Platform?, action: Int, t: Throwable?) {
                Http.getInstance().dismiss()
                UtilToast.show("分享失败")
            }
        }
        platform.share(shareParams)
    }
}
