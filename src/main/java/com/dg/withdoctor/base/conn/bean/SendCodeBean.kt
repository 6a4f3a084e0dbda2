/*
 * Response whose data field is a single nullable string beside code and message.
 */
package com.dg.withdoctor.base.conn.bean

data class SendCodeBean(
    val code: Int?,
    val data: String?,
    val message: String?
)
