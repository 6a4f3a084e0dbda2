/*
 * Response carrying one viewer's head image and name, both nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomViewerBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    data class Data(
        val head_img: String?,
        val name: String?
    )
}
