/*
 * Gets a room's popularity from "room/hot" through the authenticated base class and maps the reply
 * into a RoomHotBean; it carries both id and room_id as request fields.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomHotBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取房间热度
 */
@HttpInlet(value = "room/hot")
class GetRoomHot(asyCallBack: AsyCallBack<RoomHotBean>) : BaseAsyGetAuth<RoomHotBean>(asyCallBack) {

    //房间id
    var id: String? = null
    //房间id
    var room_id: String? = null

    override fun parser(jsonObject: JSONObject?): RoomHotBean {
        super.parser(jsonObject)
        // Only the Gson result is returned; the base parser's value is dropped.
        return Gson().fromJson(jsonObject.toString(), RoomHotBean::class.java)
    }
}
