/*
 * Loads room details from "room/index" for the room in id, through the authenticated base class,
 * and maps the reply into a RoomIndexBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomIndexBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取房间详情
 */
@HttpInlet(value = "room/index")
class GetRoomIndex(asyCallBack: AsyCallBack<RoomIndexBean>) : BaseAsyGetAuth<RoomIndexBean>(asyCallBack) {

    //房间id
    var id: String? = null

    override fun parser(jsonObject: JSONObject?): RoomIndexBean {
        // The base parser's output is discarded; Gson reads the whole response object into the
        // bean.
        super.parser(jsonObject)
        return Gson().fromJson(jsonObject.toString(), RoomIndexBean::class.java)
    }
}
