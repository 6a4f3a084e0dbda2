/*
 * Pairs common/get_ad with a plain BaseAsyGet request holding position, and maps the reply to a
 * CommonGetAdBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.CommonGetAdBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("common/get_ad")
class GetcommonGetAd(asyCallBack: AsyCallBack<CommonGetAdBean>) : BaseAsyGet<CommonGetAdBean>(asyCallBack) {
    /**
     * This is an Int, not a String like most of the other fields here.
     */
    var position: Int? = null

    override fun parser(json: JSONObject?): CommonGetAdBean {
        return Gson().fromJson(json.toString(), CommonGetAdBean::class.java)
    }
}
