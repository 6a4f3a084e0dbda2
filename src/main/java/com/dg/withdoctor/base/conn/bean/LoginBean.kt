/*
 * Holds a reply with a code, message, token and nested Data; all fields are nullable.
 */
package com.dg.withdoctor.base.conn.bean

data class LoginBean(
    val code: Int?,
    val data: Data?,
    val message: String?,
    val token: String?
) {
    /**
     * department_id and hospital_id are Any?, so check their runtime type before use.
     */
    data class Data(
        val city: String?,
        val department: String?,
        val department_id: Any?,
        val email: String?,
        val head_img: String?,
        val hospital: String?,
        val hospital_id: Any?,
        val id: Int?,
        val name: String?,
        val phone: String?,
        val province: String?,
        val type: Int?,
        val work: String?,
        val work_id: Int?
    )
}
