/*
 * Fetches the people in a room through the Auth POST base. type is a String, so the live or replay
 * choice is passed as text such as "0" or "1", not as a number.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomViewerBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 获取房间人员列表
 */
@HttpInlet("room/viewer")
class PostRoomViewer(asyCallBack: AsyCallBack<RoomViewerBean>) :
    BaseAsyPostAuth<RoomViewerBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //房间ID
    var room_id: String? = null
    //播放类型 0=直播,1=回看
    var type: String? = null
    /**
     * The base parser runs before the Gson mapping and its return value is discarded; only
     * RoomViewerBean is returned.
     */
    protected override fun parser(json: JSONObject?): RoomViewerBean {
        super.parser(json)
        return Gson().fromJson<RoomViewerBean>(json.toString(), RoomViewerBean::class.java)
    }
}
