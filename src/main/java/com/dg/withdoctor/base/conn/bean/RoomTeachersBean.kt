/*
 * Response holding a list of teacher entries; the list may be null, but the entries inside it may
 * not.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomTeachersBean(
    val code: Int?,
    val `data`: List<Data>?,
    val message: String?
) {
    data class Data(
        val amount: Int?,
        val description: String?,
        val id: Int?,
        val teacher: String?,
        val head_img: String?,
    )
}
