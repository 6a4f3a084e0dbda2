/*
 * Room check-in request on the Auth POST base, carrying the nullable user id and room_id.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomSignBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 房间签到
 */
@HttpInlet("room/sign")
class PostRoomSign(asyCallBack: AsyCallBack<RoomSignBean>) :
    BaseAsyPostAuth<RoomSignBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //房间ID
    var room_id: String? = null
    /**
     * Runs the base parser first and ignores its result, then maps the JSON text onto RoomSignBean
     * with a new Gson.
     */
    protected override fun parser(json: JSONObject?): RoomSignBean {
        super.parser(json)
        return Gson().fromJson<RoomSignBean>(json.toString(), RoomSignBean::class.java)
    }
}
