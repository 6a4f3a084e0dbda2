/*
 * Models a reply whose Data holds a paged common list and a separate hot list, both built from the
 * same Hot item type.
 */
package com.dg.withdoctor.base.conn.bean

/**
 * 预约
 */
data class RoomMoreAppointBean(val code: Int?, val data: Data?, val message: String?) {
    data class Data(val common: Common?, val hot: List<Hot>?) {

        /**
         * Paging wrapper whose data list reuses Hot items.
         */
        data class Common(
            val current_page: Int?,
            val data: List<Hot>?,
            val last_page: Int?,
            val per_page: Int?,
            val total: Int?
        )

        /**
         * Every field is nullable, and times and dates stay as raw strings.
         */
        data class Hot(
            val end: String?,
            val host: String?,
            val id: Int?,
            val logo: String?,
            val start: String?,
            val start_time: String?,
            val title: String?,
            val date: String?,
            val is_ad: Int?,
            val image: String?
        )
    }
}
