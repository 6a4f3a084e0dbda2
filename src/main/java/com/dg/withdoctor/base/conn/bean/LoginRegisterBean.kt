/*
 * Models a response made of a status code, a message, a token and a nested user record, with every
 * property nullable. Data holds each affiliation twice: as flat strings and ids (department,
 * hospital, work), and as the nested Depart, Hos and Wo objects.
 */
package com.dg.withdoctor.base.conn.bean

data class LoginRegisterBean(
    val code: Int?,
    val data: Data?,
    val message: String?,
    val token: String?
) {
    data class Data(
        val city: String?,
        val depart: Depart?,
        val department: String?,
        val department_id: String?,
        val email: String?,
        val head_img: String?,
        val hos: Hos?,
        val hospital: String?,
        val hospital_id: String?,
        val id: Int?,
        val name: String?,
        val phone: String?,
        val province: String?,
        val type: Int?,
        val wo: Wo?,
        val work: String?,
        val work_id: Int?
    )

    data class Depart(
        val department: String?,
        val id: Int?
    )

    /**
     * The character and level properties are typed Any?, so they accept a value of any type.
     */
    data class Hos(
        val character: Any?,
        val city: String?,
        val hospital: String?,
        val id: Int?,
        val level: Any?,
        val province: String?
    )

    data class Wo(
        val id: Int?,
        val work: String?
    )
}
