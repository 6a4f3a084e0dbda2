/*
 * Holds a numeric code, a message and a nullable list of partner entries, each with id, logo and
 * name.
 */
package com.dg.withdoctor.base.conn.bean

data class CommonPartnersBean(
    val code: Int?,
    val data: List<Data?>?,
    val message: String?
) {
    data class Data(
        val id: Int?,
        val logo: String?,
        val name: String?
    )
}
