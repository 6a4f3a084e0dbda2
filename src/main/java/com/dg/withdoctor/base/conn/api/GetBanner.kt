/*
 * GET request to Conn.COMMON_BANNER that replaces the inherited parser with a Gson mapping of the
 * whole response onto BannerBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.BannerBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet(Conn.COMMON_BANNER)
class GetBanner(asyCallBack: AsyCallBack<BannerBean>) :BaseAsyGet<BannerBean>(asyCallBack) {

    var position: Int? = null


    /**
     * The full JSON object is turned back into text and mapped by Gson, so only keys that match
     * BannerBean's fields under Gson's naming rules are filled.
     */
    override fun parser(json: JSONObject?): BannerBean {
        return Gson().fromJson(json.toString(), BannerBean::class.java)
    }



}
