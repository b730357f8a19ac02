package com.pelvonor.chat.refactor.im

/**
 * A chat message as the screens show it (and as the server sends it under "msg"); data is the
 * parsed payload. sdk_id is the IM client's id of the stored message (0 until it is stored).
 */
data class Message(
    val chat_text_id: String? = null,
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val to_uid: String = "",
    val to_nickname: String = "",
    val to_avatar: String = "",
    val created_at_ms: Long = 0,
    val extra: String = "",
    var state: Int = MessageState.NORMAL.ordinal,
    val push: Int = 0,
    val data: MessageData? = null,
    var sdk_id: Int = 0,
)
