/*
 * Queries version information from "common/get_version" and maps the reply into a GetVersionBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetVersionBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取版本信息
 */
@HttpInlet(value = "common/get_version")
class GetGetVersion(asyCallBack: AsyCallBack<GetVersionBean>) : BaseAsyGet<GetVersionBean>(asyCallBack) {

    /**
     * Defaults to "Android" and is a mutable var, so a caller may overwrite it before the request.
     */
    var type = "Android"

    override fun parser(jsonObject: JSONObject?): GetVersionBean {
        return Gson().fromJson(jsonObject.toString(), GetVersionBean::class.java)
    }
}
