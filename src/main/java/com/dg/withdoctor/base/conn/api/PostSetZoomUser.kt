/*
 * Sets which user shares the microphone, through the Auth POST base. zoom is a free String whose
 * values are not limited by this class, and zoom_user_id names the user it applies to.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.SetZoomUserBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 设置连麦用户
 */
@HttpInlet("room/set_zoom_user")
class PostSetZoomUser(asyCallBack: AsyCallBack<SetZoomUserBean>) :
    BaseAsyPostAuth<SetZoomUserBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //上麦 or 下麦
    var zoom: String? = null
    //连麦id
    var zoom_user_id: String? = null
    /**
     * Calls the base parser first and drops its result, then builds SetZoomUserBean from the JSON
     * text with a new Gson.
     */
    protected override fun parser(json: JSONObject?): SetZoomUserBean {
        super.parser(json)
        return Gson().fromJson<SetZoomUserBean>(json.toString(), SetZoomUserBean::class.java)
    }
}
