/*
 * Models an ad response as a code, a message and one optional ad record, with every property
 * nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class CommonGetAdBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    /**
     * The ad record; short is typed Any?, so its shape is not fixed here.
     */
    data class Data(
        val create_time: String?,
        val id: Int?,
        val image: String?,
        val linkurl: String?,
        val position_id: Int?,
        val seconds: Long?,
        val short: Any?,
        val sort: Int?,
        val title: String?,
        val type: Int?,
        val update_time: String?
    )
}
