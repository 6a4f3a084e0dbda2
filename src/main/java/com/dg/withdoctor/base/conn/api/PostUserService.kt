/*
 * Posts a user id to user/service and parses the reply into a UserServiceBean with Gson; id is the
 * only request field and starts as null.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserServiceBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/service")
class PostUserService(asyCallBack: AsyCallBack<UserServiceBean>) :
    BaseAsyPostAuth<UserServiceBean>(asyCallBack) {

    var id:String? =null//医生（用户）id

    override fun parser(json: JSONObject?): UserServiceBean? {
        return Gson().fromJson(json.toString(), UserServiceBean::class.java)
    }
}
