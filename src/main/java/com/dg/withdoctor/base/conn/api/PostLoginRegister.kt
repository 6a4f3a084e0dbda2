/*
 * Doctor registration request bound to its @HttpInlet path, on the non-Auth BaseAsyPost base.
 * Every field is a nullable String that starts at null, so the caller fills in the phone, the
 * code, the person and the hospital details before sending. No field is checked or formatted here.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.LoginRegisterBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 注册
 */
@HttpInlet("login/register")
class PostLoginRegister(asyCallBack: AsyCallBack<LoginRegisterBean>) :
    BaseAsyPost<LoginRegisterBean>(asyCallBack) {
    //手机号码
    var phone: String? = null
    //验证码
    var msg_code: String? = null
    //姓名
    var name: String? = null
    //所属省
    var province: String? = null
    //所属市
    var city: String? = null
    //医院
    var hospital: String? = null
    //科室
    var department: String? = null
    //工号
    var work_id: String? = null
    //registration_id
    var registration_id: String? = null
    /**
     * No base parser is called here: the JSON text goes straight to a new Gson, which fills
     * LoginRegisterBean by field name.
     */
    protected override fun parser(json: JSONObject?): LoginRegisterBean {
        return Gson().fromJson<LoginRegisterBean>(
            json.toString(),
            LoginRegisterBean::class.java
        )
    }
}
