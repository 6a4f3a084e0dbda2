/*
 * Models a video purchase reply; data is typed Any?, so readers must check its type.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomBuyVideoBean(
    val code: Int?,
    val data: Any?,
    val message: String?
)
