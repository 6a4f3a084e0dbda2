/*
 * Holds a numeric code, a message and a single nullable string payload.
 */
package com.dg.withdoctor.base.conn.bean

data class GetConfigBean(
    val code: Int?,
    val data: String?,
    val message: String?
)
