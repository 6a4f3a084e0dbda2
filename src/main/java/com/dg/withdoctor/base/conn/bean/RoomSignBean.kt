/*
 * Models a response as a numeric code, a message and a nested Data record; every field is
 * nullable, so an instance can be built with any key absent and readers must null-check each
 * level.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomSignBean(
    val code: Int?,
    val data: Data?,
    val message: String?
) {
    /**
     * Holds names both as flat strings and as nested records such as depart and hos; department_id
     * and hospital_id are strings, while work_id and the nested ids are Int.
     */
    data class Data(
        val depart: Depart?,
        val department: String?,
        val department_id: String?,
        val head_img: String?,
        val hos: Hos?,
        val hospital: String?,
        val hospital_id: String?,
        val name: String?,
        val wo: Wo?,
        val work: String?,
        val work_id: Int?,
        val ad: Ad?
    ) {
        data class Depart(
            val department: String?,
            val id: Int?
        )

        data class Hos(
            val character: String?,
            val city: String?,
            val hospital: String?,
            val id: Int?,
            val level: String?,
            val province: String?
        )

        data class Wo(
            val id: Int?,
            val work: String?
        )

        data class Ad(
            val width: Int?,
            val height: Int?,
            val image: String?
        )
    }
}
