/*
 * Holds a user profile response as nested data classes: a status code and message wrap one Data
 * record, which references Depart, Hos and Wo objects. Every field is nullable with no default, so
 * callers must null-check each value.
 */
package com.dg.withdoctor.base.conn.bean

data class UserIndexBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    /**
     * Department, hospital and work each appear twice, as flat name and id fields and as a nested
     * object.
     */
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
        val work_id: Int?,
        val income: Int?
    )

    data class Depart(
        val department: String?,
        val id: Int?
    )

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
