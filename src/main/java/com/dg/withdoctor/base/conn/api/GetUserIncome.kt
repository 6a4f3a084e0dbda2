/*
 * Pairs user/income with a BaseAsyGetAuth request holding id and page, and maps the reply to a
 * UserIncomeBean without calling the base parser.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserIncomeBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

@HttpInlet("user/income")
class GetUserIncome(asyCallBack: AsyCallBack<UserIncomeBean>) : BaseAsyGetAuth<UserIncomeBean>(asyCallBack) {
    var id: String? = null
    /**
     * Unlike page in GetUserNote, this one is an Int.
     */
    var page: Int? = null

    override fun parser(json: JSONObject?): UserIncomeBean? {
        return Gson().fromJson(json.toString(), UserIncomeBean::class.java)
    }
}
