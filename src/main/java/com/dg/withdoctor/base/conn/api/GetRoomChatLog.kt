/*
 * Reads a room's chat log from "room/chat_log" through the authenticated base class into a
 * RoomChatLogBean; room_id, member id and message_id are the request fields.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomChatLogBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取房间的交流日志
 */
@HttpInlet(value = "room/chat_log")
class GetRoomChatLog(asyCallBack: AsyCallBack<RoomChatLogBean>) : BaseAsyGetAuth<RoomChatLogBean>(asyCallBack) {

    var room_id: String? = null
    //成员id
    var id: String? = null
    //最后一条消息,建议使用最小的消息id传递进来

    var message_id: String? = null

    override fun parser(jsonObject: JSONObject?): RoomChatLogBean {
        // The base parser runs first, and its return value is ignored; only the Gson result is
        // returned.
        super.parser(jsonObject)
        return Gson().fromJson(jsonObject.toString(), RoomChatLogBean::class.java)
    }

}
