/*
 * Requests a partner's details from the "common/partner_info" path given in HttpInlet, then maps
 * the reply to a CommonPartnerInfoBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.CommonPartnerInfoBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 根据合作伙伴id获取合作伙伴信息
 */
@HttpInlet(value = "common/partner_info")
class GetCommonPartnerInfo(asyCallBack: AsyCallBack<CommonPartnerInfoBean>) : BaseAsyGet<CommonPartnerInfoBean>(asyCallBack) {

    var partner_id: String? = null

    override fun parser(jsonObject: JSONObject?): CommonPartnerInfoBean {
        // Each call builds a new Gson instance and maps the whole response object, not one nested
        // field, onto the bean.
        return Gson().fromJson(jsonObject.toString(), CommonPartnerInfoBean::class.java)
    }
}
