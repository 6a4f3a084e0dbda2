/*
 * String constants the app passes around as type keys, grouped as the comments mark: titles of
 * text pages, a button type, and the tags that separate comments, questions and gifts in a meeting
 * room.
 */
package com.dg.withdoctor.base

object  Constant {
    //获取个人信息类型
    const val ABOUT = "关于"
    const val PRIVACYPOLICY = "隐私声明"
    const val RECHARGE = "与医币充值协议"
    const val COINUSEHELP = "与医币使用帮助"
    const val STAGINGHELP = "暂存与医币帮助"
    const val BILLHELP = "帮助"
    const val COOPERATION = "企业合作"
    const val APPOINTMENTLIVEHELP = "预约会议帮助"
    const val USERAGREEMENT = "与医在线平台协议"
    const val APPOINT_AD = "appoint_ad"
    const val BANNER = "详情"


    //按钮类型
    const val SAY_SHARE = "share" //分享


    //评论、提问类型
    const val MEETINGCOMMENT = "say" //评论
    const val MEETINGQUESTION = "ask" //提问
    const val MEETINGSYSTEMMESSAGE = "gift" //礼物

    /**
     * These two click tags differ from the plain "say" and "ask" tags, so a handler can tell a
     * click in the room apart from a posted comment or question.
     */
    const val MEETINGCOMMENTAD="chatad"//直播间评论点击
    const val MEETINGQUESTIONAD="askad"//直播间提问点击


}
