/*
 * Holds the route keys that NAURLRouter.routeUrl compares with a URI's host and path joined
 * together. A value with a slash, such as "live/room", matches host "live" and path "/room". A
 * value with none, such as "pay", matches a host with an empty path. The "Params:" notes name the
 * query parameters the router reads for that key. All 32 values differ; a duplicate would make the
 * later branch in the router's when unreachable.
 */
package com.pelvonor.chat.base.router

/**
 * Used only as a namespace: the interface declares no members of its own, and callers reach the
 * keys as Path.NAME.
 */
public interface Path {
    /**
     * Keys are compared exactly and case-sensitively. Each value must match the URI's host and
     * path character for character, including the underscore in "dating_luck" and the hyphen in
     * "dating/set-cover".
     */
    companion object {
        /**
         * 添加聊天词
         */
        const val ADD_CHAT_WORDS = "setting/user_msg"

        /**
         * 通话 Params: to_uid
         */
        const val PATH_CHAT_VIDEO = "chat/video"
        /**
         * 聊天 Params: to_uid
         */
        const val PATH_CHAT_TEXT = "chat/text"

        /**
         * 语音签名
         */
        const val PATH_VOICE_SIGN = "setting/voice_sign"
        /**
         * 编辑择偶标准
         */
        const val EDIT_FRIEND_SHIP = "setting/sign"

        /**
         * 动态 Params: id
         */
        const val PATH_MOMENT = "moment"

        /**
         * 发布动态
         */
        const val PATH_MOMENT_PUBLISH = "moment/publish"

        /**
         * 更新封面图
         */
        const val PATH_DATING_SETCOVER = "dating/set-cover"

        /**
         * 动态列表 Params: type
         */
        const val PATH_MOMENT_LIST = "moment/list"

        /**
         * 语音聊天
         */
        const val PATH_DATING_START = "dating/start"

        /**
         * 幸运速配
         */
        const val PATH_DATING_LUCK = "dating_luck"

        /**
         * 直播列表 Params: type
         */
        const val PATH_LIVE_LIST = "live/list"

        /**
         * 语音列表
         */
        const val PATH_VOICE_LIST = "voice/list"

        /**
         * 开启直播
         */
        const val PATH_LIVE_START = "live/start"

        /**
         * 直播间 Params: id
         */
        const val PATH_LIVE_ROOM = "live/room"

        /**
         * 语音房间 Params: id
         */
        const val PATH_VOICE_ROOM = "voice/room"

        /**
         * 充值
         */
        const val PATH_PAY = "pay"

        /**
         * 粉丝
         */
        const val PATH_FANS_LIST = "fans/list"

        /**
         * 访客
         */
        const val PATH_VISITOR_LIST = "visitor/list"

        /**
         * 关注
         */
        const val PATH_FOCUS_LIST = "focus/list"

        /**
         * 设置
         */
        const val PATH_SETTING = "setting"

        /**
         * 实名认证
         */
        const val PATH_AUTH_REAL = "auth/real"

        /**
         * url webview处理
         */
        const val PATH_APP_WEBVIEW = "webview"

        /**
         * 瓶子列表
         */
        const val PATH_BOTTLE_LIST = "bottle/list"

        /**
         * 我的
         */
        const val PATH_MINE = "mine"

        /**
         * 附近列表
         */
        const val PATH_NEAR_LIST = "near/list"

        /**
         * 消息列表
         */
        const val PATH_CHAT_LIST = "chat/list"

        /**
         * 用户信息
         */
        const val PATH_USER_DETAIL = "user/info"

        /**
         * 编辑用户信息
         */
        const val PATH_USER_EDIT = "user/edit"

        /**
         * 搜索
         */
        const val PATH_SEARCH = "search"

        /**
         * 面容认证
         */
        const val PATH_FACE_AUTH = "face_auth"

        /**
         * 捞瓶子
         */
        const val PATH_BOTTLE = "bottle"
    }
}
