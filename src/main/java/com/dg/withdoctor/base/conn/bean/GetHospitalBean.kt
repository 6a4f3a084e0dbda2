/*
 * Pairs a code and a list of nullable strings with a Boolean error flag in place of a message.
 */
package com.dg.withdoctor.base.conn.bean

data class GetHospitalBean(
    val code: Int?,
    val data: List<String?>?,
    val error: Boolean?
)
