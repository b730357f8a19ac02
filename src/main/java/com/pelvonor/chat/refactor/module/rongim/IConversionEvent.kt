package com.pelvonor.chat.refactor.module.rongim

import io.rong.imlib.model.Conversation

/** Told of conversation lists loaded by RongCloudHelper.loadConversations. */
interface IConversionEvent {
    fun conversionTop(isTop: Boolean)

    fun conversionList(conversations: List<Conversation>?, isAggregate: Boolean)
}
