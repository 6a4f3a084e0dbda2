/*
 * Marks every note of a user as read through the Auth variant of the POST base, sending only the
 * nullable id.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.ReadAllNoteBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 消息列表中一键已读
 */
@HttpInlet("user/read_all_note")
class PostReadAllNote(asyCallBack: AsyCallBack<ReadAllNoteBean>) :
    BaseAsyPostAuth<ReadAllNoteBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    /**
     * The base parser runs first and its return value is dropped. Only the bean that Gson builds
     * from the JSON text is returned.
     */
    protected override fun parser(json: JSONObject?): ReadAllNoteBean {
        super.parser(json)
        return Gson().fromJson<ReadAllNoteBean>(json.toString(), ReadAllNoteBean::class.java)
    }
}
