/*
 * Keeps a code and message; Data, a plain class, compares by identity.
 */
package com.dg.withdoctor.base.conn.bean

data class RoomApplyBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
