/*
 * Holds a nullable code, message and field-less Data object.
 */
package com.dg.withdoctor.base.conn.bean

data class RewardGiftBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
