/*
 * Holds a paged sign-list response: code and message wrap Data, which carries page counters
 * alongside a list of DataX entries.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomSignListBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    data class Data(
        val current_page: Int?,
        val `data`: List<DataX?>?,
        val last_page: Int?,
        val per_page: Int?,
        val total: Int?
    ) {
        data class DataX(
            val date: String?,
            val department: String?,
            val hospital: String?,
            val name: String?,
            val user_id: Int?,
            val work: String?
        )
    }
}
