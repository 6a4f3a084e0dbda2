/*
 * Holds a code, message, two boolean flags, token and a nullable entry list.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomApplyListBean(
    val code: Int?,
    val `data`: List<Data>?,
    val error: Boolean?,
    val message: String?,
    val success: Boolean?,
    val token: String?
) {
    /**
     * Entry start and end are kept as strings.
     */
    data class Data(
        val description: String?,
        val end: String?,
        val is_handle: Int?,
        val start: String?,
        val title: String?
    )
}
