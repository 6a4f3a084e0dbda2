/*
 * Immutable nested data classes describe a paged response: page counters and a list of note
 * entries, with every field nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class UserNoteBean(val code: Int?,
                        val `data`: Data?,
                        val message: String?) {
    data class Data(val current_page: Int?,
                    val data: List<DataX>?,
                    val last_page: Int?,
                    val per_page: Int?,
                    val total: Int?) {
        /**
         * Only is_read is a var, so an entry's read flag can change in place after construction.
         */
        data class DataX(val content: String?,
                         val id: Int?,
                         var is_read: Int?,
                         val date: String?,
                         val msg_type: Int?)
    }
}
