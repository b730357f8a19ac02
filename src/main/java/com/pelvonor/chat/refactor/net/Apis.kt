package com.pelvonor.chat.refactor.net

/**
 * Route paths are relative. getApiFullUrl and getAssetsFullUrl turn them into full URLs by plain
 * string joining.
 */
object Apis {

    const val DOT_CREATE_FROM = "dot_create_from"

    // 首页配置
    const val INFOS = "infos" // 启动项配置

    const val SAMPLE_MAKE_FRIEND = "user/claim"  // 随机速配
    const val MAKE_FRIEND_RECOMMENT = "make-friend/recomment"

    const val LOG_ANALYSIS = "user/log-analysis"    //打点上报接口

    const val BUG_REPORT = "help/bug"  //BUG上报

    const val UPLOAD_DEVICE_INFO = "user/set-device-info"// 上传设备信息
    const val UPLOAD_FILE = "upload/file" // 上传文件
    const val LOGIN_PAGE = "user/login-page"    //获取登录页得配置 封面,头像

    const val SYSTEM_SKIN = "system/skin"  //获取当前皮肤
    const val SYSTEM_SKIN_MARK = "system/skin-mark" //获取当前皮肤变化后的时间

    const val INDEX_BANNER = "system/banner" // 主页推荐Banner

    // 发现页配置
    const val POP_CASH_BACK = "pop/mai-coin" // 现金返回  美币
    const val POP_NOTIFY = "pop/notify"  //  新弹窗
    const val POP_INDEX = "pop/index"  // 轮播

    const val TASK_LOG_CREATE = "task-log/create"   // 任务的Id

    /**
     *  推荐页接口
     */
    const val  START_DATING = "dating/start-dating" // 开始随机专享
    const val  DATING_START_INFO = "dating/start-info" // 开始随机专享详情信息
    const val  DATING_END = "dating/end-dating" //结束随机专享
    const val  CLEAR_MATCH_HISTORY = "dating/clear-chat-log" // 清空聊天专享匹配历史
    const val  MATCH_HISTORY = "dating/chat-log" // 专享聊天记录历史

    /**
     *  主播声音接口
     */
    const val INDEX_VOICE_SWITCH  = "index_voice_room_list" // 取主播声音用户列表
    const val VIDEO_FREE_TIME  = "video_chat_free_times" // 体验
    const val VIDEO_PRICE = "video_chat_jia_text" // 视频价格文字
    const val VOICE_PRICE = "voice_chat_jia_text" //  音频价格文字

    /**
     *   热聊接口
     */
    const val ROOM_JOIN_DATING = "room/join-dating"  // 进入热聊
    const val ROOM_SEND_DATING = "room/dating-send"// 热聊发言
    const val ROOM_START_DATING = "room/start-dating" // 开始热聊
    const val ROOM_CALL_RANDOM_USER = "room/join-dating-rand"  // 随机召集用户 聊天室
    const val ROOM_END_DATING = "room/end-dating"    // 热聊结束

    /**
     *  视频推荐用户
     */
    const val RECOMMEND_DYNAMIC = "room/dating-user-list" // 首页推荐用户
    const val VIDEO_JIA_INFO = "user/video-jia-info" // 推荐视频返回详情字段
    const val DELETE_FRIEND_LIST = "user/remove-friend"  //删除亲密朋友
    const val CLOSE_FRIEND_LIST = "user/get-friend-list" //查看亲密朋友

    /**
     * 实名认证获取token
     */
    const val USER_AUTH_TOKEN = "auth/real-person-auth-token"


    // 以下为融云
    const val USER_SETTING = "user_setting" //获取获取设置融云新消息通知
    const val USER_SETTING_CREATE = "user-setting/create"
    //融云token
    const val RONGYUN_TEST = "/user/get-rong-token"

    /**
     *  直播间数据
     */
    const val LIVE_NEWS = "live/broadcast-list"  // 直播消息
    const val LIVE_LOG_DETAIL = "live-log/detail" // 直播间详情
    const val SEND_GROUP_MSG = "user-msg/send-group-msg" // 发送直播消息

    // 粉丝团
    const val FANS_CLUB_JOIN = "fans-club/join"  // 加入粉丝团接口

    // 个人签名
    const val VOICE_SING_TEXT = "user/voice-text" //  声音签名接口
    const val VOICE_SING_EDIT = "user/edit-voice-sign" // 编辑语言签名
    const val VOICE_SING_DELETE = "user/delete-voice-sign" // 删除签名接口

    //礼物接口
    const val SEND_GIFT_SINGLE = "gift-log/create"    //礼物发送接口
    const val CHECK_IN = "task/check-in"       //签到
    const val CHECK_IN_INFO = "task/check-in-info"       //签到信息

    // 创建游戏
    const val GAME_CREATE = "user-game/create"   // /*创建游戏*/

    // 表情
    const val EFFECT_STICKER = "system/beauty-resource"   //美颜素材
    /**
     * This differs from SYSTEM_ONLINE_RESOURCE only by the leading "/", so the two give different
     * URLs for the same host.
     */
    const val EFFECT_RESOURCE = "/system/online-resource"
    const val SYSTEM_ONLINE_RESOURCE = "system/online-resource"

    /**
     * This also has a leading "/" that getApiFullUrl keeps as is.
     */
    const val EXPRESSION_LIST = "/chat/expression-list"  // /*表情列表*/

    //搜索
    const val SEARCH = "search/index"    //搜索接口
    const val SEARCH_CLEAR = "search/clear"    //搜索清除接口

    const val COIN_TEXT = "chat/send"    //单聊发送

    //  语音，视频
    const val  COIN_CHAT_TO = "coin/chat-to" //  语音，视频， 跳聊
    const val  COIN_CHAT_START = "coin/chat-start" //   等待前， 打招呼
    const val  COIN_CHAT_IN   = "coin/chat-in" //    等待时
    const val  COIN_CHAT_CANCEL = "coin/chat-cancel" //  用户取消
    const val  COIN_CHAT_REFUSE = "coin/chat-refuse" //  用户拒绝
    const val  POP_CHAT_CANCEL  = "coin/pop-chat-cancel" // 取消呼叫
    const val  COIN_CHAT_END  = "coin/chat-end"  //  对话结束


    //漂流瓶
    const val BOTTLE_DELETE = "bottle/delete"   //删除瓶子
    const val BOTTLE_FIND = "bottle/find"       //捡瓶子
    const val BOTTLE_LIST = "bottle/list"       //漂流瓶列表
    const val BOTTLE_REPLY = "bottle/reply"     //捡瓶子的人回复瓶子
    const val BOTTLE_SEND = "bottle/send"       //发送瓶子
    const val BOTTLE_THROW = "bottle/throw"     //扔瓶子
    const val BOTTLE_CLEAR = "bottle/clear"     //清空瓶子

    const val CHAT_BACK = "pop/chat-back"       //弹窗 广告


    const val  POP_LIST = "pop/list"            // 关闭时 获取数据
    const val  POP_BUBBLE = "pop/bubble"        //轮播气泡

    // 自动回复
    const val AUTO_REPLY_LIST = "user-msg/list"                //列表
    const val AUTO_REPLY_CREATE = "user-msg/create"            //创建
    const val AUTO_REPLY_DELETE = "user-msg/del"               //删除
    const val AUTO_REPLY_EDIT = "user-msg/edit"                //编辑
    const val AUTO_REPLY_SET_AS_DEFAULT = "user-msg/set-default" //设为默认

    const val NOTICE_LIST = "notice/list"  //消息通知列表

    const val CHAT_EXPRESSION = "chat/expression"       // 聊天 表情特效
    const val CHAT_UNREAD = "chat/unread"//获取未读消息

    /**
     * 动态
     */
    const val DYNAMIC_VIEW = "dynamic/view"  // 查看动态
    const val DYNAMIC_CREATE = "dynamic/create"   // 创建动态

    const val TAG_LIST = "tag/category-tags"   // 标签
    const val TAG_SET = "tag/set"  // 标签设置

    const val ROOM_SEND_BULLET = "room/send-bullet" // 发送弹幕
    const val ROOM_SEND_SPEAKER = "room/send-speaker" // 发送小喇叭
    const val ROOM_DATING_IN = "room/dating-in" // 取视频主播
    const val ROOM_SEND = "room/send"




    /**
     *  用户
     */
    const val USER_LOGIN = "user/login"   //登录
    const val USER_SET = "user/set"     //按照指定字段进行赋值，通用
    const val USER_UPDATE = "user/update"   //编辑用户资料
    const val USER_VISIT = "user/visit"     //访问用户主页
    const val USER_INFO = "user/info"   //用户信息
    const val USER_EDIT_DATA = "user/edit-data"   //编辑用户资料 支持单个字段 支持()删除字段
    const val USER_FAV_CREATE = "user-fav/create"   //收藏用户
    const val USER_DEL_COMMAND = "user/del-command"
    const val JUMP_PERFECT_INFORMATION = "user/skip-user-basic"

    //客户端采集
    const val CLIENT_COLLECT = "client/collect"

    const val FATE_ACCOST = "coin/fate-accost-v2"  //缘分接口


    /**
     *   付费头像
     */
    const val AVATAR_DELETE = "avatar/delete" // 根据 id 删除
    const val AVATAR_SET = "avatar/set"  // 设置头像

    /**
     * 评价
     */
    const val AV_EVALUATION_SUBMIT = "staff/coin-chat-grade"  // 评价



    const val LIVE_LIST = "live/list"   //获取开播列表接口


    const val CHAT_ACCOST = "chat/accost"   //自动搭讪
    const val AUTO_ACCOST = "chat/auto-accost"

    // 真实地址
    var apiHost: String = ""
    var assetHost: String = ""
    /** The message service's broker (MsgService), e.g. "tcp://127.0.0.1:1883". */
    var mqttHost: String = ""

    /**
     * A null or empty argument leaves the current host unchanged. Each host is updated
     * independently, so one can be set without the other.
     */
    fun setHosts(apiHost:String?, assetHost:String?) {
        if (!apiHost.isNullOrEmpty()) {
            this.apiHost = apiHost
        }
        if (!assetHost.isNullOrEmpty()) {
            this.assetHost = assetHost
        }
    }

    /**
     * Joins the names with "|", so ("a", "b", "c") gives "a|b|c". It expects at least one
     * argument; with none, substring(0, -1) throws.
     */
    fun getApiUserInfo(vararg infos: String): String {
        var api = ""
        infos.forEach {
            api += "${it}|"
        }
        // Drops the trailing "|" that the loop appends after the last name.
        return api.substring(0, api.length - 1)
    }

    /**
     * No separator is inserted, so assetHost "h/" with "img.png" gives "h/img.png". The slash has
     * to come from the host or the path.
     */
    fun getAssetsFullUrl(url: String) = assetHost + url

    /**
     * Same rule for the API host: "h/" with "user/login" gives "h/user/login", while "h/" with
     * "/chat/expression-list" gives "h//chat/expression-list".
     */
    fun getApiFullUrl(url: String) = apiHost + url
}
