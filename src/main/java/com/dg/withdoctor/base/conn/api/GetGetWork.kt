/*
 * Fetches the list of professional titles from "common/get_work"; it declares no request fields of
 * its own and maps the reply into a GetWorkBean with Gson.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetWorkBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取职称信息
 */
@HttpInlet(value = "common/get_work")
class GetGetWork(asyCallBack: AsyCallBack<GetWorkBean>) : BaseAsyGet<GetWorkBean>(asyCallBack) {

    override fun parser(jsonObject: JSONObject?): GetWorkBean {
        return Gson().fromJson(jsonObject.toString(), GetWorkBean::class.java)
    }
}
