/*
 * Posts a cooperation request to user/cooperate through the authenticated POST base class, with
 * company, industry, name and phone fields. Here id starts as null and is not filled in from
 * preferences.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserCooperateBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/cooperate")
class PostUserCooperate(asyCallBack: AsyCallBack<UserCooperateBean>) :
    BaseAsyPostAuth<UserCooperateBean>(asyCallBack) {
    var id:String? =null//医生（用户）id
    var company:String? =null//公司名称
    var industry:String? =null//行业类型
    var truename:String? =null//医生（用户）姓名
    var phone:String? =null//手机号码

    /**
     * A null reply becomes the text "null", which Gson maps to a null bean.
     */
    override fun parser(json: JSONObject?): UserCooperateBean? {
        return Gson().fromJson(json.toString(), UserCooperateBean::class.java)
    }
}
