/*
 * Models a room chat log reply: status flags, an optional token, and data as a direct list of
 * nullable messages, with no count wrapper as in the ask log.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomChatLogBean(
    val code: Int?,
    val data: List<Data?>?,
    val error: Boolean?,
    val message: String?,
    val success: Boolean?,
    val token: String?
) {
    data class Data(
        val content: String?,
        val time: String?,
        val gift: String?,
        val head_img: String?,
        val id: Int?,
        val msg_type: String?,
        val name: String?,
        val room_id: String?,
        val type: String?,
        val uid: String?
    )
}
