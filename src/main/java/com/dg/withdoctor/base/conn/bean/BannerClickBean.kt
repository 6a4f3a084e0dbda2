/*
 * Banner click reply; its empty Data class keeps none of the payload.
 */
package com.dg.withdoctor.base.conn.bean

data class BannerClickBean(
    val code: Int?,
    val `data`: Data?,
    val message: String?
) {
    class Data
}
