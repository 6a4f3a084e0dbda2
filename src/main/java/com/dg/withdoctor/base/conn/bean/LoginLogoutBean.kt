/*
 * Holds a code and message; its Data class declares no properties.
 */
package com.dg.withdoctor.base.conn.bean

data class LoginLogoutBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    class Data
}
