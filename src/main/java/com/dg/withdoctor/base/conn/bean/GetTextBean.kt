/*
 * Carries a code, a message, a string payload and a separate token string, all nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class GetTextBean(
    val code: Int?,
    val data: String?,
    val message: String?,
    val token: String?
)
