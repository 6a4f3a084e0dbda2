/*
 * Holds a nullable code and message, plus a Data class that declares no properties.
 */
package com.dg.withdoctor.base.conn.bean

data class UserCooperateBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
