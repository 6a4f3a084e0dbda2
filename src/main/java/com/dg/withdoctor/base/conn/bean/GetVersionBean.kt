/*
 * Holds a reply made of a numeric code, a message and one nested Data record; every field may be
 * null.
 */
package com.dg.withdoctor.base.conn.bean

data class GetVersionBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val code: String?,
        val content: List<String>?,
        val create_time: String?,
        val id: Int?,
        val is_force: Int?,
        val linkurl: String?,
        val type: String?,
        val update_time: String?,
        val version: String?
    )
}
