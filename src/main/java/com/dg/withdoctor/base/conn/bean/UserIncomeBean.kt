/*
 * Holds a response with a status code, a message and data giving an income figure plus one page of
 * income records with its paging counters.
 */
package com.dg.withdoctor.base.conn.bean

data class UserIncomeBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val income: Int?,
        val list: Lists?
    ) {
        /**
         * Paging counters sit beside this page's records; every field is nullable, so callers must
         * handle null for each.
         */
        data class Lists(
            val current_page: Int?,
            val data: List<DataX>?,
            val last_page: Int?,
            val per_page: Int?,
            val total: Int?
        ) {
            data class DataX(
                val create_time: String?,
                val date: String?,
                val num: Int?,
                val room_id: Int?,
                val room_type: String?,
                val user_id: Int?,
                val username: String?
            )
        }
    }
}
