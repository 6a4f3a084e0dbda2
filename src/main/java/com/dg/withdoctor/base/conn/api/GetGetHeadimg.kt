/*
 * Fetches head images for a room member from "room/get_headimg" using the authenticated base
 * class, and parses the reply into a GetHeadimgBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetHeadimgBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取头像

 */
@HttpInlet(value = "room/get_headimg")
class GetGetHeadimg(asyCallBack: AsyCallBack<GetHeadimgBean>) : BaseAsyGetAuth<GetHeadimgBean>(asyCallBack) {

    //房间id
    var id: String? = null
    //zoom用户id
    var zoom_user_id: String? = null

    override fun parser(jsonObject: JSONObject?): GetHeadimgBean {
        // The base-class parser runs first; its return value is dropped, and the result comes only
        // from the Gson call below.
        super.parser(jsonObject)
        return Gson().fromJson(jsonObject.toString(), GetHeadimgBean::class.java)
    }
}
