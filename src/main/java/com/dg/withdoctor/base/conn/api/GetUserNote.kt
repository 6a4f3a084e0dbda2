/*
 * Pairs user/note with a BaseAsyGetAuth request holding id and page, and maps the response JSON to
 * a UserNoteBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserNoteBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/note")
class GetUserNote(asyCallBack: AsyCallBack<UserNoteBean>) : BaseAsyGetAuth<UserNoteBean>(asyCallBack) {
    var id: String? = null
    var page: String? = null

    override fun parser(json: JSONObject?): UserNoteBean {
        // Its result is ignored, and if it throws, no bean is built.
        super.parser(json)
        return Gson().fromJson(json.toString(), UserNoteBean::class.java)
    }

}
