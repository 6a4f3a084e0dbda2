/*
 * Logs a user in with a phone number and an SMS code. Two request objects, getSendCode and
 * postLogin, are built once as fields, each with its own callback. The click handlers in initView
 * check the input, copy it into a request's fields and call execute; the callbacks then act on the
 * server reply. A successful login saves the token and user details to the app preferences, calls
 * finishAllActivity and opens MainActivity.
 */
package com.dg.withdoctor.loginRegister.activity

import android.os.Bundle
import com.dg.withdoctor.R
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.api.GetSendCode
import com.dg.withdoctor.base.conn.api.PostLogin
import com.dg.withdoctor.base.conn.bean.LoginBean
import com.dg.withdoctor.base.conn.bean.SendCodeBean
import com.dg.withdoctor.base.utils.ConventionalUtils
import com.dg.withdoctor.base.utils.clickWithTrigger
import com.dg.withdoctor.main.activity.MainActivity
import com.mob.pushsdk.MobPush
import com.yh.superhelperx.Activity.AppV4Activity
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.util.UtilToast
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppV4Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        initData()
    }


    private fun initView() {
        //获取验证码
        tv_getCode.clickWithTrigger {
            // The empty check runs before the format check, so a blank field gets its own message
            // rather than a format error.
            if (et_phone.text.toString().isEmpty()) {
                UtilToast.show("请输入手机号")
                return@clickWithTrigger
            }
            if (!ConventionalUtils.isPhone(et_phone.text.toString())) {
                UtilToast.show("手机号格式有误")
                return@clickWithTrigger
            }
            // The same request object is reused on every click, so each field is overwritten
            // before execute.
            getSendCode.phone = et_phone.text.toString()
            getSendCode.type = "2"
            getSendCode.execute()
        }

        //跳转注册页面
        tv_register.clickWithTrigger {
            startVerifyActivity(RegisterTypeActivity::class.java)
        }


        //登录
        re_login.clickWithTrigger {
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
            // The login request is sent only from inside the push registration id callback, so the
            // phone and code are read when that callback runs, not at the moment of the click.
            MobPush.getRegistrationId {
                postLogin.phone = et_phone.text.toString()
                postLogin.msg_code = et_code.text.toString()
                postLogin.registration_id = it
                postLogin.execute()
            }
        }
    }

    private fun initData() {

    }


    //获取验证码
    val getSendCode = GetSendCode(object : AsyCallBack<SendCodeBean>() {
        override fun onSuccess(toast: String?, type: Int, t: SendCodeBean?) {
            // A code of 0 is the only case that starts the countdown; any other code shows the
            // server's message. The !! throws if the reply body is null.
            if (t!!.code == 0) {
                tv_getCode.startCountDown()
                UtilToast.show("发送成功")
            } else {
                UtilToast.show(t.message!!)
            }
        }
    })


    //登录
    val postLogin = PostLogin(object : AsyCallBack<LoginBean>() {
        override fun onSuccess(toast: String?, type: Int, t: LoginBean?) {
            // The preferences are written only when code is 0; otherwise the server message is
            // shown and nothing is stored.
            if (t!!.code == 0) {
                BaseApplication.basePreferences.token = t.token
                // The !! throws if a code of 0 arrives without data; the id and the type are
                // stored as strings.
                BaseApplication.basePreferences.userId = t.data!!.id.toString()
                BaseApplication.basePreferences.identity = t.data.type.toString()
                BaseApplication.basePreferences.userName = t.data.name
                BaseApplication.basePreferences.userPhone = t.data.phone
                BaseApplication.INSTANCE.finishAllActivity()
                startVerifyActivity(MainActivity::class.java)
                UtilToast.show("登录成功")
            } else {
                UtilToast.show(t.message)
            }
        }
    })


}
