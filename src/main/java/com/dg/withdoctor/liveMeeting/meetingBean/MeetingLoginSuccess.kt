package com.dg.withdoctor.liveMeeting.meetingBean

// 这是一个空的数据信息，即表示登录房间成功
class MeetingLoginSuccess
