/*
 * Shows a cooperation screen. On creation it loads the layout, sets up the title bar, and wires a
 * button that opens AdvertisingConsultingActivity through startVerifyActivity. It then fires a
 * GetGetConfig request for config entry 6. The request's success callback turns the returned path
 * into a full address with ConventionalUtils.pathPrefix and loads that image into img_cooperation
 * through GlideLoader. The image lookup happens inside the callback, so it depends on the content
 * view having been set before the request was executed.
 */
package com.dg.withdoctor.personInformation.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.yh.superhelperx.scale.ScaleScreenHelperFactory
import com.yh.superhelperx.util.UtilToast

class CooperationActivity : AppV4Activity() {
    /**
     * The callback reaches back into this activity's views, so this request is only useful after
     * setContentView has run.
     */
    val getGetConfig =
        GetGetConfig(object : AsyCallBack<GetConfigBean>() {
            override fun onSuccess(toast: String?, type: Int, t: GetConfigBean?) {
                // Only response code 0 loads the image. Any other code leaves img_cooperation as
                // the layout defines it and shows no message.
                if (t!!.code == 0) {
                    // default_logo_full is passed for both remaining image arguments of
                    // GlideLoader.get.
                    GlideLoader.getInstance().get(ConventionalUtils.pathPrefix(t.data!!),
                        findViewById<ImageView>(R.id.img_cooperation),
                        R.mipmap.default_logo_full,
                        R.mipmap.default_logo_full)
                }
            }
        })
    val postUserCooperate =
        PostUserCooperate(object : AsyCallBack<UserCooperateBean>() {
            override fun onSuccess(toast: String?, type: Int, t: UserCooperateBean?) {
                if (t!!.code == 0) {
                    CustomToastView.toastView(context,
                        "您的合作需求已成功发送\n近期业务经理将与您联系!")
                } else {
                    UtilToast.show(t.message)
                }
            }
        })

    /**
     * setContentView must come first, since initView finds views in this layout and the config
     * callback started by initData does the same.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cooperation)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<RelativeLayout>(R.id.re_back).clickWithTrigger { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = "企业合作"
        findViewById<TextView>(R.id.tv_immediately_cooperation).clickWithTrigger {
            startVerifyActivity(AdvertisingConsultingActivity::class.java)
        }
    }

    private fun initData() {
        // The id is set on the request object before execute so the request carries it.
        getGetConfig.config_id = "6"
        getGetConfig.execute()
    }

    private fun showCooperation() {
        val dialog = FullScreenDialog(context)
        val view: View = View.inflate(context, R.layout.dialog_out_meeting, null)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_content).text = "是否要洽谈合作?"
        ScaleScreenHelperFactory.getInstance()
            .loadViewMargin(view.findViewById<TextView>(R.id.tv_content), 0, 50, 0, 50)
        view.findViewById<TextView>(R.id.tv_out_meeting_leave).text = "确定"
        view.findViewById<TextView>(R.id.tv_out_meeting_cancel).clickWithTrigger {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.tv_out_meeting_leave).clickWithTrigger {
            postUserCooperate.id = BaseApplication.basePreferences.userId
            postUserCooperate.execute()
            dialog.dismiss()
        }
        dialog.show()
    }
}
