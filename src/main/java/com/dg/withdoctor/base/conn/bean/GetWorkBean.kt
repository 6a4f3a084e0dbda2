/*
 * Holds a reply whose data list, and each entry in it, may be null.
 */
package com.dg.withdoctor.base.conn.bean

data class GetWorkBean(
    val code: Int?,
    val data: List<Data?>?,
    val message: String?
) {
    data class Data(
        val id: Int?,
        val work: String?
    )
}
