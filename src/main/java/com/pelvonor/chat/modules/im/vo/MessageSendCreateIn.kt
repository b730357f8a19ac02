package com.pelvonor.chat.modules.im.vo

/** Where a message was sent from (its created_from). */
enum class MessageSendCreateIn(val value: String) {
    CHAT("chat"),
    QUICK_CHAT("quick_chat"),
    DYNAMIC("dynamic"),
    NEAR("near")
}
