/*
 * Pairs user/account with a BaseAsyGetAuth request carrying paging, type and date-range fields,
 * then maps the response JSON to a UserAccountBean after the base parser runs.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserAccountBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/account")
class GetUserAccount(asyCallBack: AsyCallBack<UserAccountBean>) : BaseAsyGetAuth<UserAccountBean>(asyCallBack) {
    /**
     * Start and end values come as _s and _e pairs for day, month and year, and all of them stay
     * null until assigned.
     */
    var day_e: String? = null
    var day_s: String? = null
    var id: String? = null
    var month_e: String? = null
    var month_s: String? = null
    var page: String? = null
    var type: String? = null
    var year_e: String? = null
    var year_s: String? = null

    override fun parser(json: JSONObject?): UserAccountBean {
        // Its result is discarded, and a throw here skips Gson.
        super.parser(json)
        return Gson().fromJson(json.toString(), UserAccountBean::class.java)
    }

}
