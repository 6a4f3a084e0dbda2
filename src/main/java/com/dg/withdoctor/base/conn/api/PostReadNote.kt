/*
 * Marks one note as read through the Auth POST base: id names the user and note_id names the note.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.ReadNoteBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 查看消息
 */
@HttpInlet("user/read_note")
class PostReadNote(asyCallBack: AsyCallBack<ReadNoteBean>) :
    BaseAsyPostAuth<ReadNoteBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //通知ID
    var note_id: String? = null
    /**
     * Calls the base parser before mapping and discards its result, then builds ReadNoteBean from
     * the JSON text with a new Gson.
     */
    protected override fun parser(json: JSONObject?): ReadNoteBean {
        super.parser(json)
        return Gson().fromJson<ReadNoteBean>(json.toString(), ReadNoteBean::class.java)
    }
}
