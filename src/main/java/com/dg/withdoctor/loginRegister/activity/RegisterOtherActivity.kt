/*
 * Collects a name, phone, SMS code, company and position, checks them when submit is tapped, then
 * fetches a push registration id and posts the registration. The three request objects are fields
 * built with the activity. Click handlers set their parameters and call execute, and each callback
 * reacts to the result: the code request starts the countdown, the register request saves the
 * returned token and user data and restarts at MainActivity, and the text request opens an
 * agreement page or a dialog. isSelect tracks the agreement checkbox and gates submit.
 */
package com.dg.withdoctor.loginRegister.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetGetText
import com.dg.withdoctor.base.conn.api.GetSendCode
import com.dg.withdoctor.base.conn.api.PostRegisterOther
import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.dg.withdoctor.base.conn.bean.RegisterOtherBean
import com.dg.withdoctor.base.conn.bean.SendCodeBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.HtmlFormat
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.base.view.FullScreenDialog
import com.dg.withdoctor.main.activity.MainActivity
import com.mob.pushsdk.MobPush
import com.mob.pushsdk.MobPushCallback
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_register_other.*
import kotlinx.android.synthetic.main.dialog_privacy_policy.view.*

class RegisterOtherActivity : AppV4Activity() {

    // A new dialog is created on each showMeetingNoticeDialog call, and only the latest one is
    // kept here.
    var meetingNoticeDialog: FullScreenDialog? = null
    // Starts true, so the agreement check passes unless img_select has been tapped an odd number
    // of times.
    var isSelect = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_other)
        initView()
        initData()
    }

    private fun initView() {
        // The phone must be non-empty and pass ConventionalUtils.isPhone before the request goes
        // out; type "1" is sent with it.
        tv_getCode.clickWithTrigger {
            //获取验证码
            if (et_phone.text.toString().isEmpty()) {
                UtilToast.show("请输入手机号")
                return@clickWithTrigger
            }
            if (!ConventionalUtils.isPhone(et_phone.text.toString())) {
                UtilToast.show("手机号格式有误")
                return@clickWithTrigger
            }
            getSendCode.phone = et_phone.text.toString()
            getSendCode.type = "1"
            getSendCode.execute()
        }
        // The image is chosen from the old value before the flip, e.g. true shows the unselected
        // image and then becomes false.
        img_select.setOnClickListener {
            //是否同意
            if (isSelect) {
                img_select.setImageResource(R.mipmap.register_unselect)
            } else {
                img_select.setImageResource(R.mipmap.register_select)
            }
            isSelect = !isSelect
        }
        ConventionalUtils.setTextUnderline(tv_user_rule)
        // The same number is used for text_id and for the type argument of execute, so the
        // getGetText callback can tell which text came back: 1 and 4 each open WebFormatActivity
        // with their own title.
        tv_user_rule.clickWithTrigger {
            getGetText.text_id = "1"
            getGetText.execute(false, 1)
        }
        ConventionalUtils.setTextUnderline(tv_privacy_agreement)
        tv_privacy_agreement.clickWithTrigger {
            getGetText.text_id = "4"
            getGetText.execute(false, 4)
        }
        // Checks run in order and stop at the first failure with a toast. Name, company and
        // position are trimmed; phone and code are sent as typed.
        re_submit.clickWithTrigger {
            //提交
            if (et_name.text.toString().trim().isEmpty()) {
                UtilToast.show("请输入姓名")
                return@clickWithTrigger
            }
            if (et_phone.text.toString().isEmpty()) {
                UtilToast.show("请输入手机号")
                return@clickWithTrigger
            }
            if (!ConventionalUtils.isPhone(et_phone.text.toString())) {
                UtilToast.show("手机号格式有误")
                return@clickWithTrigger
            }
            if (et_code.text.toString().isEmpty()) {
                UtilToast.show("请输入验证码")
                return@clickWithTrigger
            }
            if (et_company.text.toString().trim().isEmpty()) {
                UtilToast.show("请填写公司")
                return@clickWithTrigger
            }
            if (et_position.text.toString().trim().isEmpty()) {
                UtilToast.show("请填写职位")
                return@clickWithTrigger
            }
            if (!isSelect) {
                UtilToast.show("请勾选平台协议和隐私声明")
                return@clickWithTrigger
            }
            // Fields are read inside the callback, so they hold their values at callback time, not
            // at tap time. An empty id sends nothing and asks the user to submit again.
            MobPush.getRegistrationId(object : MobPushCallback<String> {
                override fun onCallback(registrationId: String) {
                    if (registrationId.isNotEmpty()) {
                        postRegisterOther.name = et_name.text.toString().trim()
                        postRegisterOther.phone = et_phone.text.toString()
                        postRegisterOther.msg_code = et_code.text.toString()
                        postRegisterOther.company = et_company.text.toString().trim()
                        postRegisterOther.position = et_position.text.toString().trim()
                        postRegisterOther.registration_id = registrationId
                        postRegisterOther.execute()
                    } else {
                        UtilToast.show("获取配置文件失败，请重新提交")
                    }
                }
            })
        }
    }

    private fun initData() {

    }

    // Suppresses the lint warning raised by enabling JavaScript below.
    @SuppressLint("SetJavaScriptEnabled")
    fun showMeetingNoticeDialog(data: String) {
        meetingNoticeDialog = FullScreenDialog(context)
        val inflate = View.inflate(context, R.layout.dialog_privacy_policy, null)
        meetingNoticeDialog!!.setContentView(inflate)
        // Not cancelable, so tapping tv_notice_know is the only way this dialog closes.
        meetingNoticeDialog!!.setCancelable(false)
        inflate.webView.settings.javaScriptEnabled = true
        inflate.webView.settings.domStorageEnabled = true
        inflate.webView.loadDataWithBaseURL("", HtmlFormat.getNewContent(data), "text/html", "utf-8", null)
        inflate.tv_notice_know.clickWithTrigger {
            meetingNoticeDialog!!.dismiss()
        }
        meetingNoticeDialog!!.show()
    }

    val getSendCode = GetSendCode(object : AsyCallBack<SendCodeBean>() {
        override fun onSuccess(toast: String?, type: Int, t: SendCodeBean?) {
            // Code 0 means success. The countdown starts only then, so after a failed send the
            // user can ask again at once. Any other code shows the server message.
            if (t?.code == 0) {
                tv_getCode.startCountDown()
                UtilToast.show("发送成功")
            } else {
                UtilToast.show(t!!.message!!)
            }
        }
    })
    val postRegisterOther = PostRegisterOther(object : AsyCallBack<RegisterOtherBean>() {
        override fun onSuccess(toast: String?, type: Int, t: RegisterOtherBean?) {
            // On code 0 the token and the fields of t.data are saved to basePreferences and
            // isFirstRegister is set. All activities are finished before MainActivity starts, so
            // Back does not return to registration.
            if (t?.code == 0) {
                BaseApplication.basePreferences.token = t.token
                BaseApplication.basePreferences.userId = t.data!!.id.toString()
                BaseApplication.basePreferences.identity = t.data.type.toString()
                BaseApplication.basePreferences.userName = t.data.name
                BaseApplication.basePreferences.userPhone = t.data.phone
                BaseApplication.basePreferences.isFirstRegister = true
                BaseApplication.INSTANCE.finishAllActivity()
                startVerifyActivity(MainActivity::class.java)
                UtilToast.show("注册成功")
            } else {
                UtilToast.show(t!!.message!!)
            }
        }
    })
    val getGetText = GetGetText(object : AsyCallBack<GetTextBean>() {
        override fun onSuccess(toast: String?, type: Int, t: GetTextBean?) {
            // A non-zero code shows nothing. type comes from the second argument of execute: 1 and
            // 4 open a page, and any other value shows t.data in the dialog instead.
            if (t!!.code == 0) {
                when (type) {
                    1 -> {
                        //与医在线平台协议
                        startVerifyActivity(WebFormatActivity::class.java,
                            Intent().putExtra("type", "与医在线平台协议").putExtra("webData", t.data))
                    }
                    4 -> {
                        //信息隐私声明
                        startVerifyActivity(WebFormatActivity::class.java,
                            Intent().putExtra("type", "隐私声明").putExtra("webData", t.data))
                    }
                    else -> {
                        showMeetingNoticeDialog(t.data!!)
                    }
                }
            }
        }
    })
}
