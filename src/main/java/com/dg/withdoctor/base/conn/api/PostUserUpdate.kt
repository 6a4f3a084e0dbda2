/*
 * Posts a user/update request with profile text fields and one optional File, then builds a
 * UserUpdateBean from the reply with Gson after the base parser has run.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserUpdateBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import java.io.File
import org.json.JSONObject

@HttpInlet("user/update")
class PostUserUpdate(asyCallBack: AsyCallBack<UserUpdateBean>) : BaseAsyPostAuth<UserUpdateBean>(asyCallBack) {
    /**
     * Starts as null; it is not filled from preferences as in the contact-us request.
     */
    var id:String? =null//医生（用户）id
    var name:String? =null//医生姓名
    var province:String? =null//省
    var city:String? =null//市
    var hospital:String? =null//医院
    var department:String? =null//科室
    var work_id:String? =null//工号
    var file:File ?=null//	证件照

    override fun parser(json: JSONObject?): UserUpdateBean {
        super.parser(json)
        return Gson().fromJson(json.toString(), UserUpdateBean::class.java)
    }
}
