/*
 * Posts a user/helper request carrying an id, a type, text content and a list of image files, then
 * reads the reply into a UserHelperBean with Gson.
 */
package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.conn.bean.UserHelperBean
import com.google.gson.Gson
import com.yh.superhelperx.http.AsyCallBack
import com.yh.superhelperx.http.note.HttpInlet
import java.io.File
import org.json.JSONObject

@HttpInlet("user/helper")
class PostUserHelper(asyCallBack: AsyCallBack<UserHelperBean>) :
    BaseAsyPostAuth<UserHelperBean>(asyCallBack) {

    var id:String? =null//医生（用户）id
    var type:String? =null//类型
    var content:String? =null//内容
    var images:List<File>? =null//图片数组

    // Every uploaded file is sent under the same array key
    override fun fieldKey(fieldName: String?, position: Int): String {
        return "images[]"
    }
    override fun parser(json: JSONObject?): UserHelperBean? {
        return Gson().fromJson(json.toString(), UserHelperBean::class.java)
    }
}
