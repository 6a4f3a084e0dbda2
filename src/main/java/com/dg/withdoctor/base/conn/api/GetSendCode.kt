/*
 * Pairs common/send_code with a plain BaseAsyGet request, not the Auth variant, holding phone and
 * type, and maps the reply to a SendCodeBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.SendCodeBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("common/send_code")
class GetSendCode(asyCallBack: AsyCallBack<SendCodeBean>) : BaseAsyGet<SendCodeBean>(asyCallBack) {
    var phone: String? = null
    var type: String? = null

    override fun parser(json: JSONObject?): SendCodeBean {
        // The base parser is not called, so the bean comes from json alone.
        return Gson().fromJson(json.toString(), SendCodeBean::class.java)
    }

}
