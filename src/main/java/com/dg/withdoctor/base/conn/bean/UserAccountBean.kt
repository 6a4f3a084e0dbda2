/*
 * Holds a status code, a message and one page of entries along with its page numbers, page size
 * and total count. Every field is nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class UserAccountBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val current_page: Int?,
        val data: List<DataX?>?,
        val last_page: Int?,
        val per_page: Int?,
        val total: Int?
    ) {
        data class DataX(
            val date: String?,
            val num: Int?,
            val message: String?,
            val type: Int?
        )
    }
}
