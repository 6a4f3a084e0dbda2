/*
 * Holds a response whose Data groups three nullable lists: Appoint, Live and Reback. Every field
 * is nullable except Appoint.appiont_count.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomIndexBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val appoint: List<Appoint>?,
        val live: List<Live>?,
        val reback: List<Reback>?
    ) {
        data class Appoint(
            val id: Int?,
            val logo: String?,
            val start: String?,
            val title: String?,
            val appiont_count:Int = 0
        )

        data class Live(
            val hot: Int?,
            val id: Int?,
            val logo_index: String?,
            val number: String?,
            val password: String?,
            val title: String?
        )

        /**
         * Shares hot, id and title with Live, and adds price, is_paid, logo and video_time.
         */
        data class Reback(
            val hot: Int?,
            val id: Int?,
            val price: Int?,
            val is_paid: Int?,
            val logo: String?,
            val video_time: String?,
            val title: String?
        )
    }
}
