/*
 * Pairs common/banner_click with a BaseAsyPost request holding banner_id, and maps the reply to a
 * BannerClickBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.BannerClickBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("common/banner_click")
class PostBannerClick(asyCallBack: AsyCallBack<BannerClickBean>) : BaseAsyPost<BannerClickBean>(asyCallBack) {
    var banner_id: String? = null

    override fun parser(json: JSONObject?): BannerClickBean {
        // The base parser is not called, and a new Gson is made on each call.
        return Gson().fromJson(json.toString(), BannerClickBean::class.java)
    }
}
