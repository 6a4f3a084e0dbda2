/*
 * Second registration request on the non-Auth BaseAsyPost base. It takes company and position
 * where PostLoginRegister takes province, city, hospital, department and work_id. It shares phone,
 * msg_code, name and registration_id with PostLoginRegister, and all of these start as null.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RegisterOtherBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 注册
 */
@HttpInlet("login/register_other")
class PostRegisterOther(asyCallBack: AsyCallBack<RegisterOtherBean>) :
    BaseAsyPost<RegisterOtherBean>(asyCallBack) {
    //手机号码
    var phone: String? = null
    //验证码
    var msg_code: String? = null
    //姓名
    var name: String? = null
    //公司
    var company: String? = null
    //职位
    var position: String? = null
    //registration_id
    var registration_id: String? = null
    /**
     * Maps the response text onto RegisterOtherBean with a new Gson and calls no base parser, as
     * PostLoginRegister does.
     */
    protected override fun parser(json: JSONObject?): RegisterOtherBean {
        return Gson().fromJson<RegisterOtherBean>(
            json.toString(),
            RegisterOtherBean::class.java
        )
    }
}
