/*
 * Wraps a code and message around a nested holder whose only field is head_img.
 */
package com.dg.withdoctor.base.conn.bean

data class GetHeadimgBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val head_img: String?
    )
}
