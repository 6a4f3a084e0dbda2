/*
 * Changes the phone number of an account through the Auth POST base. The user id, the new phone
 * and its msg_code all start as null and must be set by the caller.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RephoneBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 修改手机号码
 */
@HttpInlet("user/rephone")
class PostRephone(asyCallBack: AsyCallBack<RephoneBean>) : BaseAsyPostAuth<RephoneBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //手机号码
    var phone: String? = null
    //验证码
    var msg_code: String? = null
    /**
     * The base parser runs first and its result is unused; Gson then converts the JSON text into
     * RephoneBean.
     */
    protected override fun parser(json: JSONObject?): RephoneBean {
        super.parser(json)
        return Gson().fromJson<RephoneBean>(json.toString(), RephoneBean::class.java)
    }
}
