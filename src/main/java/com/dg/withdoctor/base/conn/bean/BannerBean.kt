/*
 * Banner list reply: status code, message and entries.
 */
package com.dg.withdoctor.base.conn.bean

data class BannerBean(
    val code: Int?,
    val `data`: List<Data>?,
    val message: String?
) {
    /**
     * One banner with image, link, jump settings and position; all properties are nullable.
     */
    data class Data(
        val create_time: String?,
        val id: Int?,
        val image: String?,
        val jumptype: Int?,
        val linkurl: String?,
        val position: Int?,
        val title: String?,
        val update_time: String?,
        val jumpimage: String?,
        val param_id: String?
    )
}
