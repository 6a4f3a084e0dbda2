/*
 * Pairs login/login with a BaseAsyPost request holding msg_code, phone and registration_id, and
 * maps the reply to a LoginBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.LoginBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("login/login")
class PostLogin(asyCallBack: AsyCallBack<LoginBean>) : BaseAsyPost<LoginBean>(asyCallBack) {
    var msg_code: String? = null
    var phone: String? = null
    var registration_id: String? = null

    override fun parser(json: JSONObject?): LoginBean {
        // The bean comes from json alone, because super.parser is never invoked here.
        return Gson().fromJson(json.toString(), LoginBean::class.java)
    }
}
