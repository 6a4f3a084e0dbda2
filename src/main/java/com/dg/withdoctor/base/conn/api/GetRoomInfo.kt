/*
 * Pairs the path room/info with a BaseAsyGetAuth request whose parser runs the base parser, then
 * maps the response JSON onto a RoomInfoBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomInfoBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("room/info")
class GetRoomInfo(asyCallBack: AsyCallBack<RoomInfoBean>) : BaseAsyGetAuth<RoomInfoBean>(asyCallBack) {
    var id: String? = null
    var room_id: String? = null

    override fun parser(json: JSONObject?): RoomInfoBean {
        // Its return value is discarded, and if it throws, Gson never runs.
        super.parser(json)
        return Gson().fromJson(json.toString(), RoomInfoBean::class.java)
    }
}
