/*
 * Holds a code, a message, two boolean flags and a token, each nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class UserConnectusBean(
    val code: Int?,
    val error: Boolean?,
    val message: String?,
    val success: Boolean?,
    val token: String?
)
