/*
 * Holds a nullable code, message and data, where Data declares no properties.
 */
package com.dg.withdoctor.base.conn.bean

data class ReadAllNoteBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
