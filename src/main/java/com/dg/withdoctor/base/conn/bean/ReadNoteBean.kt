/*
 * Pairs a nullable code and message with a Data that declares no properties.
 */
package com.dg.withdoctor.base.conn.bean

data class ReadNoteBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
