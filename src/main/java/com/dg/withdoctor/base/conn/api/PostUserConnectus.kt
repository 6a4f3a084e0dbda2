/*
 * Sends a contact-us request to the user/connectus endpoint through the authenticated POST base
 * class, then reads the reply into a UserConnectusBean with Gson.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.base.conn.bean.UserConnectusBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/connectus")
class PostUserConnectus (asyCallBack: AsyCallBack<UserConnectusBean>) :
    BaseAsyPostAuth<UserConnectusBean>(asyCallBack) {

    /**
     * Defaults to the user id stored in the app preferences, read once when the request object is
     * built, so callers need not set it.
     */
    var id = BaseApplication.basePreferences.userId
    var name:String? =null//医生（用户）姓名
    var phone:String? =null//手机号码
    var content:String? =null//内容
    override fun parser(json: JSONObject?): UserConnectusBean? {
        super.parser(json)
        return Gson().fromJson(json.toString(), UserConnectusBean::class.java)
    }
}
