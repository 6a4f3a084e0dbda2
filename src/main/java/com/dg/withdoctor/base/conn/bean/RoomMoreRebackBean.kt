/*
 * Nested data classes hold a response of code, message and payload, with every property nullable
 * so absent fields read as null.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomMoreRebackBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val common: Common?,
        val hot: List<Hot?>?,
        val rooms: List<Rooms?>?
    ) {
        /**
         * Common pairs one page of Hot entries with the paging counters current_page, last_page,
         * per_page and total.
         */
        data class Common(
            val current_page: Int?,
            val `data`: List<Hot?>?,
            val last_page: Int?,
            val per_page: Int?,
            val total: Int?
        )

        /**
         * is_paid and is_ad are Int flags, and price is kept as a String.
         */
        data class Hot(
            val host: String?,
            val hot: Int?,
            val id: Int?,
            val is_paid: Int?,
            val logo: String?,
            val price: String?,
            val title: String?,
            val video_time: String?,
            val is_ad: Int?,
            val image: String?
        )

        data class Rooms(
            val id: Int?,
            val title: String?
        )
    }
}
