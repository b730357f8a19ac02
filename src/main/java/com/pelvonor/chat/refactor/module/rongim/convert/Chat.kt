/*
 * Serializable record of a conversation between uid and to_uid, with display fields for both
 * sides, unreads, draft and the latest MessageData; all defaults make Chat() valid.
 */
package com.pelvonor.chat.refactor.module.rongim.convert

import com.pelvonor.chat.refactor.im.MessageData
import java.io.Serializable

/**
 * As a data class, equals and hashCode compare every field, including isChoiceCheck and data.
 */
data class Chat(
    var uid: String = "",
    var nickname: String = "",
    var avatar: String = "",
    var to_uid: String = "",
    var to_nickname: String = "",
    var to_avatar: String = "",
    var chat_type: String = "",
    var can_sort: Boolean  = true,
    var sort: Int = 0,
    var last_time: Long = 0,
    var updated_at: Long = 0,
    var unreads: Int = 0, // 未读消息
    var is_online: Int = 0, // 判断是否在线
    var draft: String = "", //草稿内容
    var noDisturb: String = "", //免打扰
    var hasAtMessage: String = "",
    var data: MessageData? = null,
    //多选
    var isChoiceCheck: Boolean = false//多选勾选

):Serializable
