/*
 * Carries a code, message and a Data with no fields.
 */
package com.dg.withdoctor.base.conn.bean

data class RephoneBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
