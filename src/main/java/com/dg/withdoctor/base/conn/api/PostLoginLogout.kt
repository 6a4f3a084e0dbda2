/*
 * Logout request bound to the path in @HttpInlet and built on the non-Auth BaseAsyPost base; the
 * caller sets the nullable id, which starts as null.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.LoginLogoutBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 注销登录
 */
@HttpInlet("login/logout")
class PostLoginLogout(asyCallBack: AsyCallBack<LoginLogoutBean>) :
    BaseAsyPost<LoginLogoutBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    /**
     * Turns the JSONObject back into text and has a new Gson instance map it onto LoginLogoutBean
     * by field name.
     */
    protected override fun parser(json: JSONObject?): LoginLogoutBean {
        return Gson().fromJson<LoginLogoutBean>(json.toString(), LoginLogoutBean::class.java)
    }
}
