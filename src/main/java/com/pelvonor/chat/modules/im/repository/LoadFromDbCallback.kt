/*
 * Turns a batch of SDK messages loaded from storage into app Message objects on a worker thread
 * and hands the resulting list to a callback. invoke only moves the work off the caller's thread.
 * processMessages adds the raw batch to the repository's message cache and maps each message by
 * content type through repository helpers. It then appends an extra entry when the SDK message
 * carries extra JSON, and finally fills in direction and avatar flags in list order.
 */
package com.pelvonor.chat.modules.im.repository

import com.pelvonor.chat.modules.im.utils.AppExecutors
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.module.rongim.CMDMessage
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.util.CrashReportHelper
import io.rong.message.RecallNotificationMessage

class LoadFromDbCallback(private val callBack: (ArrayList<Message>) -> Unit,
                         private val repository: MessageRepository)
    :(List<io.rong.imlib.model.Message>?) -> Unit {
    override fun invoke(list: List<io.rong.imlib.model.Message>?) {
        AppExecutors.workThread().execute {
            processMessages(list, callBack)
        }
    }

    private fun processMessages(list: List<io.rong.imlib.model.Message>?,
                                callback: (ArrayList<Message>) -> Unit) {
        val messages = ArrayList<Message>()
        // A null or empty batch still calls back with an empty list, so the caller gets a reply
        // and the cache is left untouched.
        if (list.isNullOrEmpty()) {
            callback(messages)
            return
        }
        // Inserting at index 0 places this batch ahead of whatever the cache already holds.
        repository.messageListCache.addAll(0, list)
        for (message in list) {
            val messageBean = when (val content = message.content) {
                is CustomMessage -> {
                    val content = content.content
                    val messageId = message.messageId
                    val state = repository.getRongMessageState(message.sentStatus)
                    val messageBean = repository.getMessageByJson(content,messageId, state, message)
                    messageBean
                }
                is SilentMessage -> {
                    val content = content.content
                    val messageId = message.messageId
                    val state = repository.getRongMessageState(message.sentStatus)
                    val messageBean = repository.getMessageByJson(content, messageId, state, message)
                    messageBean
                }
                is CMDMessage -> {
                    val content = content.content
                    val messageId = message.messageId
                    val state = repository.getRongMessageState(message.sentStatus)
                    val messageBean = repository.getMessageByJson(content, messageId, state, message)
                    messageBean
                }
                is RecallNotificationMessage -> {
                    val content = message.extra ?: ""
                    val messageBean = repository.getRecallTip(content, message.sentTime, message.messageId)
                    messageBean
                }
                else -> {
                    CrashReportHelper.report("收到融云未定义的消息 loadFromDb  message=$message", CrashReportHelper.CrashLevel.ERROR)
                    Message()
                }
            }
            messages.add(messageBean)

            // The extra of a recalled message is already used for the recall tip
            if (!message.extra.isNullOrEmpty() && message.content !is RecallNotificationMessage) {
                // The extra entry follows its message directly, so the output can be longer than
                // the input: three SDK messages, one with extra, give four entries.
                messages.add(repository.getMessageByJson(message.extra, message.messageId))
            }
        }

        // This pass runs only after every entry is added, so each index sees its final neighbour.
        for (index in 0 until messages.size) {
            if (messages[index].data?.direct == null) {
                // Direction is derived from the uid only where data exists and no direction is set
                // yet.
                messages[index].data?.direct = repository.getMessageDirect(messages[index].uid)
            }
            // The previous index is passed, which is -1 for the first entry.
            repository.setShowAvatar(messages, index, index - 1)
        }
        callback(messages)
    }
}
