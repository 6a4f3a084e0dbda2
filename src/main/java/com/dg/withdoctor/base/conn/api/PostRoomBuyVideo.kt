/*
 * Joins a replay room for a user through the Auth POST base; the caller sets id and room_id before
 * sending.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomBuyVideoBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 加入回看房间，视频回看
 */
@HttpInlet("room/buy_video")
class PostRoomBuyVideo(asyCallBack: AsyCallBack<RoomBuyVideoBean>) :
    BaseAsyPostAuth<RoomBuyVideoBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //房间ID
    var room_id: String? = null
    /**
     * Unlike the other Auth requests here, this override does not call super.parser, and its
     * return type allows null. The JSON text goes straight to Gson.
     */
    protected override fun parser(json: JSONObject?): RoomBuyVideoBean? {
        return Gson().fromJson<RoomBuyVideoBean>(json.toString(), RoomBuyVideoBean::class.java)
    }
}
