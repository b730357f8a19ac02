/*
 * Lists the custom message kinds, each pairing a string value with an int index. Lookups by string
 * must use value, not the constant name, because some differ, for example CLICK_GIVE_TIP with
 * "pm_gift_tips".
 */
package com.pelvonor.chat.refactor.module.rongim

/**
 * 自定义消息类型
 */

enum class DataType(val value:String,val index:Int) {
    UNKNOWN("unknown",0),
    TEXT("text",1),
    GIFT("gift",2),
    CHAT("chat",3),
    PRIVATE_PHOTO("private_photo",4),
    PRIVATE_VIDEO("private_video",5),
    TIP("tip",6),
    USER_GIFT_LOG("user_gift_log",7),
    PHOTO_PAY("photo_pay",8),
    VIDEO_PAY("video_pay",9),
    USER_BLOCK("user_block",10),
    USER_RELATION("user_relation",11),
    USER_BAG_NEW_ITEM("user_bag_new_item",12),
    NOTICE("notice",13),
    PRIVATE_PAY("private_pay",14),
    AUDIO("audio",15),
    GIF_FACE("gif_face",16),
    CUSTOM("custom",17),
    PICTURE("picture",18),
    VIDEO("video",19),
    VIDEO_CHAT_TIPS("video_chat_tips",20),
    SHARE_DATING("share_dating",21),
    DEMAND_GIFT_CHAT("demand_gift_chat",22),
    GIRL_DYNAMIC_UPDATE("girl_dynamic_update",23),
    ROOM_AT("room_at",24),
    BOTTLE("bottle",25),
    ACCOST_GIFT("accost_gift",26),
    BOTTON("botton",27),
    ERROR("error",28),
    SUPER_TIP("super_tip",29),
    EMOTION("emotion",30),
    CLICK_GIVE_TIP("pm_gift_tips",31),
    AUTO_REPLY_REFUSE("system_auto_reply_refuse",32),
    /**
     * Index 33 is unused. Indices run 0 to 32 and then resume at 34.
     */
    NOTIFICATION_VISITOR("homepage",34),
    NOTIFICATION_START_LIVE("start_live_2",35),
    NOTIFICATION_FOLLOW("follow",36),
}
