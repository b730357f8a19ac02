package com.pelvonor.chat.modules.chat.chatupword

/** A text greeting (user-msg/list): state 1 being checked, 2 passed, else refused. */
class ChatUpWordsTextBean(
    var id: String = "",
    var content: String = "",
    var state: String = "1",
    var isShowDelete: Boolean = false,
)
