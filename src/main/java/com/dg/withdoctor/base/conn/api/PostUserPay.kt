/*
 * Posts a user id and an amount to user/pay and turns the reply into a UserPayBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserPayBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/pay")
class PostUserPay(asyCallBack: AsyCallBack<UserPayBean>) : BaseAsyPostAuth<UserPayBean>(asyCallBack) {
    //    id    医生（用户）id
    //    money    变动金额
    var id:String? =null
    var money:Double? =null
    override fun parser(json: JSONObject?): UserPayBean {
        // The base parser runs first but its result is dropped; the returned bean comes only from
        // Gson.
        super.parser(json)
        return Gson().fromJson(json.toString(), UserPayBean::class.java)
    }
}
