/*
 * Pairs room/teachers with a BaseAsyGetAuth request holding id and room_id, and maps the response
 * JSON to a RoomTeachersBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomTeachersBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("room/teachers")
class GetRoomTeachers(asyCallBack: AsyCallBack<RoomTeachersBean>) : BaseAsyGetAuth<RoomTeachersBean>(asyCallBack) {
    var id: String? = null
    var room_id: String? = null

    override fun parser(json: JSONObject?): RoomTeachersBean? {
        // A null json becomes the text "null", which Gson maps to a null bean.
        return Gson().fromJson(json.toString(), RoomTeachersBean::class.java)
    }
}
