/*
 * Describes a live room's details as nested data classes with no logic of their own. An outer
 * wrapper carries a code and a message around one Data payload. Data in turn holds small classes
 * for users, ads, corporate logos and corporate content. Data classes supply equals, hashCode,
 * copy and toString from their constructor properties.
 */
package com.dg.withdoctor.base.conn.bean

/**
 * 直播间基本信息
 *
 */
data class RoomInfoBean(
    val code: Int?, val data: Data?, val message: String?
) {
    /**
     * Nearly every property is nullable, but culture and corporation_lock are non-null Strings.
     * The var fields are constructor properties, so reassigning one changes equals and hashCode
     * for that instance.
     */
    data class Data(
        val announce: String?,
        val appointcount: Int?,
        val content: List<String>?,
        val create_time: String?,
        val description: String?,
        val hold_time: String?,
        val host: String?,
        val hot: Int?,
        val id: Int?,
        var is_appointed: String?,
        val logo: String?,
        val number: String?,
        val password: String?,
        val remain: Long?,
        val share: String?,
        val start_time: String?,
        val title: String?,
        val update_time: String?,
        val video: String?,
        var is_signed:Int?,
        val users: List<Users>?,
        var is_paid:Int?,
        val is_reback:Int?,
        val price: Int?,
        val free_time: Int?,
        var is_living:Int?,
        val video_size:String?,
        val waiting: String?,
        val rtmp:String?,
        val ad1: Ad1?,
        val ad2: Ad2?,
        val appoint_ad: Appoint_ad?,
        val before_ad: Before_ad?,
        val tag_ad: List<Tag_ad>?,
        val pause_ad: List<Pause_ad>?,
        var corpor_logo: List<Corpor_logo>?,
        var corpor_content: List<Corpor_content>?,
        val play_time: Int?,
        val culture: String,
        val corporation_lock: String
    ) {

        /**
         * Both fields are non-null, unlike the ad classes.
         */
        data class Users(val user_id: String,val head_img: String)

        data class Ad1(val id: Int?, val seconds: Int?, val short: String?)

        /**
         * Ad2 has the same fields as Ad1, but it is a separate type, so an Ad1 never equals an
         * Ad2.
         */
        data class Ad2(val id: Int?, val seconds: Int?, val short: String?)

        data class Appoint_ad(val id: Int?, val seconds: Int?, val image: String?, val width: Int?, val height: Int?, val linkurl: String?,
                              val title: String?)

        data class Before_ad(val id: Int?, val type: Int?, val seconds: Int?, val image: String?, val short: String?)

        data class Tag_ad(val id: Int?, val seconds: Int?, val image: String?, val width: Int?, val height: Int?)

        data class Pause_ad(val id: Int?, val seconds: Int?, val image: String?, val width: Int?, val height: Int?)

        data class Corpor_logo(val id: Int?, val logo: String?, val width: Int?, val height: Int?)

        /**
         * Each entry carries its own list of content strings.
         */
        data class Corpor_content(val id: Int?, val content: List<String>?)
    }
}
