/*
 * Models a partner-info response as a code, a message and one optional partner record; every
 * property is nullable, so callers must handle absent fields.
 */
package com.dg.withdoctor.base.conn.bean

data class CommonPartnerInfoBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    /**
     * The partner record: images holds a list of strings, while logo, video and background each
     * hold one string.
     */
    data class Data(
        val content: String?,
        val create_time: String?,
        val description: String?,
        val id: Int?,
        val images: List<String>?,
        val logo: String?,
        val logo_small: String?,
        val name: String?,
        val small_name: String?,
        val second_name: String?,
        val sort: Int?,
        val update_time: String?,
        val video: String?,
        val video_poster: String?,
        val background: String?,
        val color: String?,
        val view: Int?
    )
}
