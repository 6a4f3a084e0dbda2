/*
 * Pairs user/index with a BaseAsyGetAuth request holding only id, and maps the response JSON to a
 * UserIndexBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserIndexBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/index")
class GetUserIndex(asyCallBack: AsyCallBack<UserIndexBean>) : BaseAsyGetAuth<UserIndexBean>(asyCallBack) {
    var id: String? = null

    override fun parser(json: JSONObject?): UserIndexBean {
        // Runs first, its return value is dropped, and the bean comes from json alone.
        super.parser(json)
        return Gson().fromJson(json.toString(), UserIndexBean::class.java)
    }

}
