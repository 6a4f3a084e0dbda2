/*
 * Holds a code, a message and a nullable list of Data entries, where every field is nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomGiftBean(
    val code: Int?,
    val data: List<Data>?,
    val message: String?
) {
    data class Data(
        val id: Int?,
        val image: String?,
        val name: String?,
        val ycoin: Int?
    )
}
