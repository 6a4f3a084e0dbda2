/*
 * Fetches gift information for a room, identified by id, from "room/gift" through the
 * authenticated base class, and maps the reply into a RoomGiftBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomGiftBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 房间赠送信息
 */
@HttpInlet(value = "room/gift")
class GetRoomGift(asyCallBack: AsyCallBack<RoomGiftBean>) : BaseAsyGetAuth<RoomGiftBean>(asyCallBack) {

    //房间id
    var id: String? = null

    override fun parser(jsonObject: JSONObject?): RoomGiftBean {
        // The base parser's result is unused; the bean comes from Gson alone.
        super.parser(jsonObject)
        return Gson().fromJson(jsonObject.toString(), RoomGiftBean::class.java)
    }
}
