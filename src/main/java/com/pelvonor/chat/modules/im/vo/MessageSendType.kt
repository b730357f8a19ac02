package com.pelvonor.chat.modules.im.vo

/** The kind of a message sent through chat/send (its msg_type). */
enum class MessageSendType(val value: String) {
    TEXT("text"),
    EMOJI("emoji"),
    GIF("gif"),
    VOICE("voice"),
    IMAGE("image"),
    VIDEO("video")
}
