/*
 * Holds a response code, message and token, with data as a single nullable Int.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomHotBean(
    val code: Int?,
    val data: Int?,
    val message: String?,
    val token: String?
)
