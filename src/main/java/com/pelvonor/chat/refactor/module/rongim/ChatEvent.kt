package com.pelvonor.chat.refactor.module.rongim

/** A conversation pinned (isTop) or unpinned, posted on LiveDataBus under "top". */
data class ChatEvent(val isTop: Boolean, val uid: String)
