/*
 * Holds one message of a live meeting room: nullable string fields, a nullable ycoin count, and
 * corpor_logo and corpor_content lists typed on RoomInfoBean.Data.
 */
package com.dg.withdoctor.liveMeeting.meetingBean

import com.dg.withdoctor.base.conn.bean.RoomInfoBean

data class MeetingDataBean(val type: String?,
                           val uid: String?,
                           val name: String?,
                           val head_img: String?,
                           val room_id: String?,
                           val content: String?,
                           val time: String?,
                           val gift: String?,
                           val hot: String?,
                           val ycoin: Int?,
                           val teacher_id: String?,
                           var corpor_logo: List<RoomInfoBean.Data.Corpor_logo>? = ArrayList(),
                           var corpor_content: List<RoomInfoBean.Data.Corpor_content>? = ArrayList())
