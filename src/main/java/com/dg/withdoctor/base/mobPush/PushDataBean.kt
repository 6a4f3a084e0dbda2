/*
 * Models push data as three nullable strings: pushData, room_id and type.
 */
package com.dg.withdoctor.base.mobPush

data class PushDataBean(
    val pushData: String?,
    val room_id: String?,
    val type: String?
)
