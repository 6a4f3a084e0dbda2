/*
 * Holds a numeric code, a message and a nullable list of nullable strings.
 */
package com.dg.withdoctor.base.conn.bean

data class GetDepartmentBean(
    val code: Int?,
    val data: List<String?>?,
    val message: String?
)
