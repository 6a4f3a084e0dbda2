/*
 * Loads a room's application list from "room/apply_list" through the authenticated base class,
 * with id as its one request field, and maps the reply into a RoomApplyListBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomApplyListBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取房间申请列表
 */
@HttpInlet(value = "room/apply_list")
class GetRoomApplyList(asyCallBack: AsyCallBack<RoomApplyListBean>) : BaseAsyGetAuth<RoomApplyListBean>(asyCallBack) {

    var id : String? = null

    override fun parser(jsonObject: JSONObject?): RoomApplyListBean? {
        // The return type is nullable, so a null jsonObject, read by Gson as "null", comes back as
        // null; the base-class parser is not called here.
        return Gson().fromJson(jsonObject.toString(), RoomApplyListBean::class.java)
    }
}
