/*
 * Holds a result code, message, token and a nested user record.
 */
package com.dg.withdoctor.base.conn.bean

data class RegisterOtherBean(
    val code: Int?,
    val data: Data?,
    val message: String?,
    val token: String?
) {
    /**
     * Every user field is nullable.
     */
    data class Data(
        val email: String?,
        val head_img: String?,
        val id: Int?,
        val name: String?,
        val phone: String?,
        val type: Int?
    )
}
