/*
 * Pairs room/sign_list with a BaseAsyGetAuth request holding id, page and room_id, whose parser
 * ends by mapping the JSON to a RoomSignListBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomSignListBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("room/sign_list")
class GetRoomSignList(asyCallBack: AsyCallBack<RoomSignListBean>) : BaseAsyGetAuth<RoomSignListBean>(asyCallBack) {
    var id: String? = null
    var page: String? = null
    var room_id: String? = null

    override fun parser(json: JSONObject?): RoomSignListBean {
        // Its return value is ignored, and a throw here stops the Gson step.
        super.parser(json)
        return Gson().fromJson(json.toString(), RoomSignListBean::class.java)
    }
}
