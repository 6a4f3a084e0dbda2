/*
 * Pairs room/more_reback with a BaseAsyGetAuth request holding id, page and room_id, and maps the
 * reply to a RoomMoreRebackBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomMoreRebackBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("room/more_reback")
class GetRoomMoreReback(asyCallBack: AsyCallBack<RoomMoreRebackBean>) : BaseAsyGetAuth<RoomMoreRebackBean>(asyCallBack) {
    var id: String? = null
    var page: String? = null
    var room_id: String? = null

    override fun parser(json: JSONObject?): RoomMoreRebackBean? {
        // No super.parser call comes before Gson here, unlike GetRoomInfo, so the bean depends on
        // json alone.
        return Gson().fromJson(json.toString(), RoomMoreRebackBean::class.java)
    }
}
