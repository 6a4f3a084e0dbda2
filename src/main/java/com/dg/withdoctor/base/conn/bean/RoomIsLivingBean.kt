/*
 * Models a reply carrying a code, a message and a nullable is_living integer.
 */
package com.dg.withdoctor.base.conn.bean

/**
 * 是否直播中
 */
data class RoomIsLivingBean(val code: Int?, val data: Data?, val message: String?) {

    data class Data(val is_living: Int?)
}
