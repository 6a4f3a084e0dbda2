/*
 * Pairs room/is_living with a BaseAsyGetAuth request whose parser skips the base parser and maps
 * the JSON straight to a RoomIsLivingBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomIsLivingBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("room/is_living")
class GetRoomIsLiving(asyCallBack: AsyCallBack<RoomIsLivingBean>) : BaseAsyGetAuth<RoomIsLivingBean>(asyCallBack) {
    var id: String? = null
    var room_id: String? = null

    override fun parser(json: JSONObject?): RoomIsLivingBean? {
        // A null json becomes the text "null", which Gson turns into a null bean.
        return Gson().fromJson(json.toString(), RoomIsLivingBean::class.java)
    }
}
