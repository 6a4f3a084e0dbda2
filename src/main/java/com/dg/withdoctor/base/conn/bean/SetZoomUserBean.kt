/*
 * Response with only a code and a message, and no data field.
 */
package com.dg.withdoctor.base.conn.bean

data class SetZoomUserBean(
    val code: Int?,
    val message: String?
)
