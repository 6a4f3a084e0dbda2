package com.dg.withdoctor.base.conn.api

import com.dg.withdoctor.base.BaseApplication

object Conn {

    const val SERVICE_PATH_DEBUG: String = "http://txapi.backend.example/api/"
    const val SERVICE_DEBUG: String = "http://txapi.backend.example/"
    const val SERVICE:String="https://api.backend.example/"
    const val SERVICE_PATH:String="https://api.backend.example/api/"

    /**
     * 获取图片地址
     */
    var IMAGE: String = if (BaseApplication.basePreferences.isDebug) {
        // SERVICE_DEBUG is declared above: the compiler rejects reading a property of this object
        // before its declaration, even a const one.
        SERVICE_DEBUG
    } else {
        Conn.SERVICE
    }

    /**
     * Paths are relative to SERVICE_PATH and are used as HttpInlet values, so they must stay
     * compile-time constants.
     */
    const val COMMON_GET_VERSION = "common/get_version" //获取APKversion

    const val COMMON_GET_WORK = "common/get_work" //获取文件类型

    const val COMMON_BANNER = "common/banner" //获取Banner

    const val COMMON_BANNER_CLICK = "common/banner_click"//banner点击

    const val COMMON_GET_CONFIG = "common/get_config"//获取配置信息、预约广告等信息

    const val COMMON_GET_AD = "common/get_ad"//获取广告信息

    const val COMMON_PARTNER_INFO = "common/partner_info" //合作机构信息接口

    const val COMMON_PARTNERS = "common/partners" //合作伙伴

    const val COMMON_GET_DEPARTMENT = "common/get_department"//获取科室列表接口

    const val COMMON_GET_HOSPITAL = "common/get_hospital"//获取医院列表接口

    const val COMMON_GET_TEXT = "common/get_text"//获取用户协议、隐私声明与医币使用帮助的内容的接口

    const val LOGIN_LOGIN: String = "login/login" //登陆

    const val LOGIN_LOGOUT: String = "login/logout" //退出

    const val USER_REPHONE: String = "user/rephone" //查询

    const val SEND_CODE:String="common/send_code"//验证码

    const val REGISTER_OTHER:String="login/register_other" //第三方注册登录

    const val LOGIN_REGISTER:String="login/register"//登录注册

    const val USER_UPDATE:String="user/update" //用户信息修改

    const val USER_HELPER:String="user/helper" //用户帮助

    const val USER_SERVICE:String="user/service" //客服

    const val USER_CONNECTUS:String="user/connectus" //联系我们

    const val USER_COOPERATE:String="user/cooperate" //企业合作

    const val USER_INCOME:String="user/income" //收益记录

    const val USER_ACCOUNT:String="user/account" //银行卡列表

    const val USER_PAY:String="user/pay" //银行充值接口

    const val USER_YCOIN:String="user/ycoin" //用户和病币信息

    const val USER_INDEX:String="user/index" //个人首页

    const val USER_NOTE:String="user/note" //个人消息列表

    const val USER_READ_ALL_NOTE:String="user/read_all_note" //一键标记已读

    const val USER_READ_NOTE:String="user/read_note" //标记单个已读


    const val ROOM_INDEX:String="room/index" //方法创建房间的接口

    const val ROOM_SIGN:String="room/sign" //会议签到方法

    const val ROOM_SIGN_LIST:String="room/sign_list" //会议签到列表的接口

    const val ROOM_ASK_LOG:String="room/ask_log" //获取问答问答列表的接口

    const val ROOM_CHAT_LOG:String="room/chat_log" //获取直播（评论）列表的接口

    const val ROOM_BUY_VIDEO:String="room/buy_video" //获取会议视频

    const val ROOM_INFO:String="room/info" //直播间信息

    const val ROOM_MORE_APPOINT:String="room/more_appoint" //普通医生点击申请预约方法

    const val ROOM_MORE_REBACK:String="room/more_reback" //普通医生点击取消预约方法

    const val ROOM_APPOINT:String="room/appoint" //代表主播或管理员的操作

    const val ROOM_IS_LIVING:String="room/is_living" //轮询查看直播间信息

    const val ROOM_GIFT:String="room/gift" //赠送礼物

    const val ROOM_REWARD_GIFT:String="room/reward_gift"

    const val ROOM_HOT:String="room/hot" //直播间信息

    const val ROOM_GET_HEADIMG:String="room/get_headimg" //直播间名称获取

    const val ROOM_SET_ZOOM_USER:String="room/set_zoom_user" //身份验证

    const val ROOM_APPLY:String="room/apply" //申请权限

    const val ROOM_APPLY_LIST:String="room/apply_list" //申请列表

    const val ROOM_VIEWER:String="room/viewer" //观看人数

    const val ROOM_TEACHERS:String="room/teachers" //老师列表
}
