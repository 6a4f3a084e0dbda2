/*
 * Loads a configured image, shows it as the screen background, and lets the user share that same
 * image to WeChat friends or Moments through ShareSDK. onCreate wires the back and share buttons
 * in initView, then initData starts the config request. On a successful response, imageUrl is
 * stored and drawn into img_back. The share button opens a bottom dialog whose options call
 * shareWechat with 0 or 1, and shareWechat sends whatever imageUrl the last successful response
 * set. shareWechat shows the Http loading indicator, and onPause is what closes it.
 */
package com.dg.withdoctor.personInformation.activity

import android.annotation.SuppressLint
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
import com.dg.withdoctor.base.conn.api.GetGetConfig
import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.glide.GlideLoader
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.Http
import com.yh.superhelperx.util.UtilToast

import kotlinx.android.synthetic.main.activity_share_app.*
import kotlinx.android.synthetic.main.dialog_share.view.*

import java.util.HashMap

class ShareAppActivity : AppV4Activity() {

    /**
     * Written only by the config callback and read by shareWechat, so it holds the image both
     * displayed and shared.
     */
    var imageUrl = ""
    val getGetConfig: GetGetConfig = GetGetConfig(object : AsyCallBack<GetConfigBean>() {
        @SuppressLint("SetTextI18n")
        override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
            // Only response code 0 updates the image; t!! throws if the callback delivers a null
            // bean.
            if (t!!.code == 0) {
                // The prefixed path is kept so sharing uses the same address that Glide loads.
                imageUrl = ConventionalUtils.pathPrefix(t.data)
                // The same mipmap is passed for both drawable slots, so loading and failure show
                // the same default logo.
                GlideLoader.getInstance()
                    .get(
                        imageUrl, img_back, R.mipmap.default_logo_full, R.mipmap
                            .default_logo_full
                    )
            }
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_app)
        initView()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // None of the share listener callbacks dismiss the indicator that shareWechat shows, so it
        // is closed here when the activity leaves the foreground.
        Http.getInstance().dismiss()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        tv_back.clickWithTrigger {
            onBackPressed()
        }
        ll_share.clickWithTrigger {
            showShareDialog()
        }

    }

    private fun initData() {
        // The config id must be set before execute, since the request reads it when it runs.
        getGetConfig.config_id = "5"
        getGetConfig.execute(false)
    }

    private fun showShareDialog() {
        val shareDialog = FullScreenDialog(context)
        //设置view
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        shareDialog.setContentView(view)
        // Bottom gravity combined with a MATCH_PARENT size makes the dialog cover the whole
        // screen, with its layout anchored at the bottom.
        shareDialog.setDialogGravity(Gravity.BOTTOM)
        shareDialog.setTransparent()
        shareDialog.setTranslucentStatus()
        shareDialog.setWH(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        shareDialog.setAnimations(R.style.dialogWindowAnim)
        //设置内容
        view.ll_wechat.clickWithTrigger {
            // 0 selects WeChat friends; the dialog is dismissed right after the share starts, not
            // after it finishes.
            shareWechat(0)
            shareDialog.dismiss()
        }
        view.ll_circle_friends.clickWithTrigger {
            // 1 selects Moments, the branch shareWechat takes for any value other than 0.
            shareWechat(1)
            shareDialog.dismiss()
        }
        view.tv_share_cancel.clickWithTrigger {
            shareDialog.dismiss()
        }
        shareDialog.show()
    }

    private fun shareWechat(type: Int) {
        // Shown before sharing and dismissed only in onPause.
        Http.getInstance().show()
        //分享内容
        val shareParams = Platform.ShareParams()
        // SHARE_IMAGE sends just the image URL, with no title or text.
        shareParams.shareType = Platform.SHARE_IMAGE
        shareParams.imageUrl = imageUrl

        //朋友，朋友圈
        val platform = if (type == 0) {
            // Only type 0 reaches Wechat; every other value falls through to WechatMoments.
            ShareSDK.getPlatform(Wechat.NAME)//初始化分享对象
        } else {
            ShareSDK.getPlatform(WechatMoments.NAME)//初始化分享对象
        }
        //回调信息  ，可执行UI操作
        platform.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, action: Int, hashMap: HashMap<String?, Any?>?) {
                UtilToast.show("分享成功")
            }

            override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
                UtilToast.show("分享失败")
            }

            override fun onCancel(platform: Platform?, action: Int) {
                UtilToast.show("分享取消")
            }
        }
        platform.share(shareParams)//执行分享

    }
}
