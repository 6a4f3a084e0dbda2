/*
 * Holds a nullable code and message, plus an empty Data class with no properties.
 */
package com.dg.withdoctor.base.conn.bean

data class UserHelperBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
