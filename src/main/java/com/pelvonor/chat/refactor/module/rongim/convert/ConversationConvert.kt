/*
 * Turns an IM SDK Conversation into a Chat list item. The base fields (peer id, unread count, pin
 * state, time, do-not-disturb) come straight from the conversation. The latest message then picks
 * who the row shows and what preview data it carries: custom and silent messages are parsed from
 * their JSON content, and recall notices become fixed text. Names and avatars come from the parsed
 * message where present. Otherwise they come from the locally cached user info that getDefaultChat
 * reads through RongCloudHelper.
 */
package com.pelvonor.chat.refactor.module.rongim.convert

import com.pelvonor.chat.refactor.im.MessageCompat
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.module.rongim.UserSpData
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.toIntFix

import io.rong.imlib.model.Conversation
import io.rong.message.RecallNotificationMessage

class ConversationConvert : BaseConvert<Conversation, Chat>() {
    override fun convert(t: Conversation): Chat {
        val chat = Chat()
        val targetId = t.targetId
        // For example, "123/abc" becomes "123". An id with no slash, or one starting with "/", is
        // kept whole.
        chat.uid = getUidValue(targetId)
        chat.unreads = t.unreadMessageCount
        // Pinned conversations get sort 1 and cannot be re-sorted. Unpinned ones get sort 0 and
        // can.
        chat.sort = if (t.isTop) 1 else 0
        chat.last_time = t.sentTime
        chat.can_sort = !t.isTop
        chat.noDisturb = if (t.notificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) "no_disturb" else ""

        t.latestMessage?.let {
            var messageCompat: MessageCompat? = null
            when (it) {
                is CustomMessage -> {
                    val content = it.content
                    // Empty or non-JSON content returns straight away. Such a row keeps only its
                    // base fields and skips the avatar fallback at the end of convert.
                    if (content.isNullOrEmpty()) {
                        return chat
                    }
                    if (!content.startsWith("{")) return chat
                    messageCompat = JSONUtil.fromJSON<MessageCompat>(content, MessageCompat::class.java)
                }
                is SilentMessage -> {
                    val content = it.content
                    if (content.isNullOrEmpty()) {
                        return chat
                    }
                    if (!content.startsWith("{")) return chat
                    messageCompat = JSONUtil.fromJSON<MessageCompat>(content, MessageCompat::class.java)
                }
                is RecallNotificationMessage -> {
                    val defaultChat = getDefaultChat(chat, t.targetId)
                    // The operator id is compared with the current user id as a string to choose
                    // between the self-recall text and the text naming the cached peer.
                    val recall = if (it.operatorId == PreferenceManager.getInstance().userId.toString()) {
                        "你撤回了一条消息"
                    } else {
                        "\"${defaultChat?.name ?: ""}\"撤回了一条消息"
                    }
                    chat.data = MessageData("", recall, item = null, custom = null, coin_log = null, gift_log = null)
                    return chat
                }
            }
            // messageCompat stays null for other message types, and for JSON that fromJSON does
            // not map. Those rows show only the cached profile of targetId.
            if (messageCompat == null) {
                getDefaultChat(chat, t.targetId)
                return chat
            } else {
                val data = messageCompat.data
                // A null data string is parsed as "", and any parse failure gives null. In both
                // cases dataType falls back to "".
                val messageData = getMessageData(data ?: "")
                val dataType = messageData?.data_type ?: ""

                // When the current user sent the message, the row represents the recipient. It
                // uses to_uid, or targetId when that is empty. The to_* profile is used only when
                // both avatar and nickname are present.
                if (messageCompat.uid == PreferenceManager.getInstance().userId.toString()) {

                    chat.uid = if (messageCompat.to_uid.isNullOrEmpty()) t.targetId else messageCompat.to_uid!!

                    if (!messageCompat.to_avatar.isNullOrEmpty() && !messageCompat.to_nickname.isNullOrEmpty()) {
                        chat.avatar = messageCompat.to_avatar?:""
                        chat.nickname = messageCompat.to_nickname?:""
                    } else {
                        getDefaultChat(chat, chat.uid)
                    }
                } else if (dataType == DataType.VIDEO_CHAT_TIPS.value) {
                    if (messageCompat.uid == PreferenceManager.getInstance().userId.toString()) {

                        chat.uid = if (messageCompat.to_uid.isNullOrEmpty()) t.targetId else messageCompat.to_uid!!

                        if (!messageCompat.to_avatar.isNullOrEmpty() && !messageCompat.to_nickname.isNullOrEmpty()) {
                            chat.avatar = messageCompat.to_avatar?:""
                            chat.nickname = messageCompat.to_nickname?:""
                        } else {
                            getDefaultChat(chat, chat.uid)
                        }
                    } else {
                        chat.uid = if (messageCompat.uid.isNullOrEmpty()) t.targetId else messageCompat.uid!!

                        chat.avatar = messageCompat.avatar?:""
                        chat.nickname = messageCompat.nickname?:""
                    }
                } else {
                    // In every other case the sender is the peer, so the row takes the sender's
                    // own uid, avatar and nickname.
                    chat.uid = if (messageCompat.uid.isNullOrEmpty()) t.targetId else messageCompat.uid!!

                    chat.avatar = messageCompat.avatar?:""
                    chat.nickname = messageCompat.nickname?:""
                }

                chat.data = messageData

                // For target ids that toIntFix turns into at most 1000, the resolved name and
                // avatar are written back through RongCloudHelper.setUserInfo.
                if (t.targetId.toIntFix() <= 1000) {
                    RongCloudHelper.setUserInfo(chat.uid, chat.nickname, chat.avatar)
                }
            }
        } ?: getDefaultChat(chat, t.targetId)

        // This is a last fallback for rows still lacking an avatar. It looks up targetId, not the
        // possibly replaced chat.uid.
        if (chat.avatar.isNullOrEmpty()) {
            getDefaultChat(chat, t.targetId)
        }
        return chat
    }

    /**
     * Any exception is logged and yields null, so callers must accept a missing MessageData.
     */
    fun getMessageData(json: String): MessageData? = try {
        JSONUtil.fromJSON<MessageData>(json, MessageData::class.java)
    } catch (e: Exception) {
        Log.e("zlj", e.message.toString())
        e.printStackTrace()
        null
    }

    /**
     * 从本地SP获取用户数据
     */
    private fun getDefaultChat(chat: Chat, id: String): UserSpData? {
        val bean = RongCloudHelper.getUserInfo(id)
        // Fields are copied only when the cached entry's id matches exactly. The entry is returned
        // either way, and the recall branch reads its name from that returned entry.
        if (bean != null && bean.id == id) {
            chat.avatar = bean.avatar?:""
            chat.nickname = bean.name
        }
        return bean
    }


    /**
     *
     *  截取会话ID中 "/" 之前的部分
     */
    private fun getUidValue(uid: String): String {
        val index = uid.indexOf("/")
        // index > 0 keeps a leading slash in place. For example, "/x" stays "/x".
        return if (index > 0) uid.substring(0, index) else uid
    }
}
