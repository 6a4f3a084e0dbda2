/*
 * Requests partner information from the "common/partners" path and maps the reply to a
 * CommonPartnersBean; id, name and logo are public mutable fields, each null by default.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.CommonPartnersBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取合作伙伴信息
 */
@HttpInlet(value = "common/partners")
class GetCommonPartners(asyCallBack: AsyCallBack<CommonPartnersBean>) : BaseAsyGet<CommonPartnersBean>(asyCallBack) {

    var id: String? = null

    var name: String? = null

    var logo: String? = null

    override fun parser(jsonObject: JSONObject?): CommonPartnersBean {
        // Gson reads the entire response object into the bean.
        return Gson().fromJson(jsonObject.toString(), CommonPartnersBean::class.java)
    }
}
