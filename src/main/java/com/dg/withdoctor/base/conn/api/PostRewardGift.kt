/*
 * Sends a gift in a room through the Auth POST base. The four nullable ids name the sender, the
 * gift, the room and the teacher who receives it.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.RewardGiftBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import org.json.JSONObject

/**
 *@describe 打赏礼物
 */
@HttpInlet("room/reward_gift")
class PostRewardGift(asyCallBack: AsyCallBack<RewardGiftBean>) :
    BaseAsyPostAuth<RewardGiftBean>(asyCallBack) {
    //用户ID
    var id: String? = null
    //礼物ID
    var gift_id: String? = null
    //房间ID
    var room_id: String? = null
    //赠送老师ID
    var teacher_id: String? = null
    /**
     * The base parser runs first and its result is ignored. A new Gson then turns the JSON text
     * into RewardGiftBean.
     */
    protected override fun parser(json: JSONObject?): RewardGiftBean {
        super.parser(json)
        return Gson().fromJson<RewardGiftBean>(json.toString(), RewardGiftBean::class.java)
    }
}
