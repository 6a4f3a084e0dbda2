/*
 * Holds a code and message; nested Data declares no properties.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomAppointBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
