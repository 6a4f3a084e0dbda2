/*
 * Fetches a configuration entry from "common/get_config", keyed by config_id, and parses the reply
 * into a GetConfigBean with Gson.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetConfigBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取配置
 */
@HttpInlet(value = "common/get_config")
class GetGetConfig(asyCallBack: AsyCallBack<GetConfigBean>) : BaseAsyGet<GetConfigBean>(asyCallBack) {

    var config_id: String? = null

    override fun parser(jsonObject: JSONObject?): GetConfigBean {
        // The full JSON object is turned back into a string and handed to Gson.
        return Gson().fromJson(jsonObject.toString(), GetConfigBean::class.java)
    }
}
