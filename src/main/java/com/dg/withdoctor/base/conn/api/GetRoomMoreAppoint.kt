/*
 * Pairs room/more_appoint with a BaseAsyGetAuth request holding id and page, and maps the response
 * JSON to a RoomMoreAppointBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomMoreAppointBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("room/more_appoint")
class GetRoomMoreAppoint(asyCallBack: AsyCallBack<RoomMoreAppointBean>) : BaseAsyGetAuth<RoomMoreAppointBean>(asyCallBack) {
    var id: String? = null
    var page: String? = null

    override fun parser(json: JSONObject?): RoomMoreAppointBean? {
        // A new Gson is built on each call, and a null json yields a null bean.
        return Gson().fromJson(json.toString(), RoomMoreAppointBean::class.java)
    }
}
