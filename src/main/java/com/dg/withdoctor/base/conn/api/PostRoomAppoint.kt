/*
 * Books a course room for a user through the Auth POST base; the caller sets id and room_id, which
 * start as null.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomAppointBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 预约课程
 */
@HttpInlet("room/appoint")
class PostRoomAppoint(asyCallBack: AsyCallBack<RoomAppointBean>) :
    BaseAsyPostAuth<RoomAppointBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //房间ID
    var room_id: String? = null
    /**
     * The base parser runs before mapping and its return value is dropped. The result is the
     * RoomAppointBean that Gson builds.
     */
    protected override fun parser(json: JSONObject?): RoomAppointBean {
        super.parser(json)
        return Gson().fromJson<RoomAppointBean>(json.toString(), RoomAppointBean::class.java)
    }
}
