/*
 * Reads a room's question log from "room/ask_log" through the authenticated base class and maps
 * the reply into a RoomAskLogBean; room_id, id and message_id are its request fields.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomAskLogBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取房间问题日志
 */
@HttpInlet(value = "room/ask_log")
class GetRoomAskLog(asyCallBack: AsyCallBack<RoomAskLogBean>) : BaseAsyGetAuth<RoomAskLogBean>(asyCallBack) {

    //房间id
    var room_id: String? = null
    //成员id
    var id: String? = null
    //最后一条消息,建议使用最小的消息id传递进来
    var message_id: String? = null

    override fun parser(jsonObject: JSONObject?): RoomAskLogBean? {
        // The base parser's result is dropped; with a nullable return type, null input comes back
        // as null.
        super.parser(jsonObject)
        return Gson().fromJson(jsonObject.toString(), RoomAskLogBean::class.java)
    }
}
