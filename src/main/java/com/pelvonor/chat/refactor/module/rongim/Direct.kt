package com.pelvonor.chat.refactor.module.rongim

/** Which side of the chat a message shows on: left for the peer, right for the user. */
enum class Direct(val value: String) {
    LEFT("left"),
    RIGHT("right")
}
