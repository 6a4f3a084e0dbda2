/*
 * Models a response with a status code, a message and a nested ycoin count, all nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class UserYcoinBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    data class Data(
        val ycoin: Int?
    )
}
