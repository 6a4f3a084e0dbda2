package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserYcoinBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/ycoin")
class GetUserYcoin(asyCallBack: AsyCallBack<UserYcoinBean>) : BaseAsyGetAuth<UserYcoinBean>(asyCallBack) {
    var id: String? = null

    override fun parser(json: JSONObject?): UserYcoinBean {
        // Base parser is invoked ahead of Gson, but the returned bean is built only from json.
        super.parser(json)
        return Gson().fromJson(json.toString(), UserYcoinBean::class.java)
    }

}
