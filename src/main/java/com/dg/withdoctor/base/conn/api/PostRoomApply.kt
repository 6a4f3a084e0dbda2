/*
 * Course application request on the Auth POST base. start_time and end_time together bound the
 * hoped-for time range. All six fields are plain nullable Strings, so no time or phone format is
 * enforced in this class.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RoomApplyBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 申请课程
 */
@HttpInlet("room/apply")
class PostRoomApply(asyCallBack: AsyCallBack<RoomApplyBean>) :
    BaseAsyPostAuth<RoomApplyBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //主题
    var title: String? = null
    //课程描述
    var description: String? = null
    //期望上课时间范围
    var start_time: String? = null
    //期望上课时间范围
    var end_time: String? = null
    //手机号码
    var phone: String? = null
    /**
     * Calls the base parser first without using its result, then maps the JSON text onto
     * RoomApplyBean.
     */
    protected override fun parser(json: JSONObject?): RoomApplyBean {
        super.parser(json)
        return Gson().fromJson<RoomApplyBean>(json.toString(), RoomApplyBean::class.java)
    }
}
