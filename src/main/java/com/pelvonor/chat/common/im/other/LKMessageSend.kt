package com.pelvonor.chat.common.im.other

import android.content.Context
import com.pelvonor.chat.modules.im.IMManager
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.json.JSONArray

/**
 * Keeps the local chat in step with what the server sent for the user.
 */
class LKMessageSend private constructor() {

    companion object {
        private val instance = LKMessageSend()

        @JvmStatic
        fun getInstance() = instance
    }

    /** After a login: the chat takes the stored user's id, nickname, avatar and VIP level. */
    fun updateChatMessage(context: Context) {
        IMManager.init(context.applicationContext)
        IMManager.updateUserInfo()
    }

    /**
     * Stores messages the server sent on the user's behalf (each with to_uid and created_at_ms)
     * as sent messages of their chats.
     */
    fun addGroupMessageInLocal(messages: JSONArray) {
        for (i in 0 until messages.length()) {
            val message = messages.optJSONObject(i) ?: continue
            RongIMClient.getInstance().insertOutgoingMessage(
                Conversation.ConversationType.PRIVATE, message.optString("to_uid"), Message.SentStatus.SENT,
                CustomMessage(message.toString()), message.optLong("created_at_ms", System.currentTimeMillis()),
                object : RongIMClient.ResultCallback<Message>() {
                    override fun onSuccess(result: Message) {}

                    override fun onError(errorCode: RongIMClient.ErrorCode) {}
                })
        }
    }
}
