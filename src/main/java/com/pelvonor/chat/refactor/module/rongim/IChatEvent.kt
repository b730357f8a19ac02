package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.model.Message

/** Told of every message the IM client receives (the open chat screen listens). */
interface IChatEvent {
    fun receivedMessage(message: Message)
}
