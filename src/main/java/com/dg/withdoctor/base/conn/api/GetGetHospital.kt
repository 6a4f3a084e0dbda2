/*
 * Searches hospitals via "common/get_hospital", filtered by keywords, province and city, and maps
 * the reply into a GetHospitalBean with Gson.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetHospitalBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取医院信息

 */
@HttpInlet(value = "common/get_hospital")
class GetGetHospital(asyCallBack: AsyCallBack<GetHospitalBean>) : BaseAsyGet<GetHospitalBean>(asyCallBack) {

    //搜索关键字
    var keywords: String? = null
    //搜索省份
    var province: String? = null
    //搜索城市
    var city: String? = null

    override fun parser(jsonObject: JSONObject?): GetHospitalBean {
        // Each call builds a new Gson and maps the complete response object onto the bean.
        return Gson().fromJson(jsonObject.toString(), GetHospitalBean::class.java)
    }
}
