/*
 * Models a room's ask log reply: a code and message wrapping Data, which pairs a count with a list
 * of Log entries.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomAskLogBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val count: Int?,
        val log: List<Log?>?
    ) {
        /**
         * Entries in the log list may themselves be null, as may every field.
         */
        data class Log(
            val content: String?,
            val gift: String?,
            val head_img: String?,
            val id: Int?,
            val name: String?,
            val room_id: String?,
            val time: String?,
            val type: String?,
            val uid: String?
        )
    }
}
