/*
 * Retrieves a text entry from "common/get_text" by text_id and maps the reply into a GetTextBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetTextBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 根据文本id获取文本内容
 */
@HttpInlet(value = "common/get_text")
class GetGetText(asyCallBack: AsyCallBack<GetTextBean>) : BaseAsyGet<GetTextBean>(asyCallBack) {

    var text_id: String? = null

    override fun parser(jsonObject: JSONObject?): GetTextBean {
        // Null input is turned into the string "null", which Gson reads as a null bean.
        return Gson().fromJson(jsonObject.toString(), GetTextBean::class.java)
    }
}
