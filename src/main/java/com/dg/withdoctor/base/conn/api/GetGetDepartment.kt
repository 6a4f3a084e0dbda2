/*
 * Looks up departments through "common/get_department", with keywords as the search text, and
 * turns the reply into a GetDepartmentBean.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.GetDepartmentBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 * 获取科室信息

 */
@HttpInlet(value = "common/get_department")
class GetGetDepartment(asyCallBack: AsyCallBack<GetDepartmentBean>) : BaseAsyGet<GetDepartmentBean>(asyCallBack) {

    var keywords: String? = null

    override fun parser(jsonObject: JSONObject?): GetDepartmentBean {
        // A null jsonObject becomes the text "null" through Kotlin's toString, which Gson reads as
        // a null bean.
        return Gson().fromJson(jsonObject.toString(), GetDepartmentBean::class.java)
    }
}
