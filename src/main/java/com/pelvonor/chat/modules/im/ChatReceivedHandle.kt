/*
 * Receives incoming RongCloud messages, pulls the JSON payload out of the app's custom content
 * classes and routes it by object name and payload fields. Text-type messages go to
 * handleMessageType, which updates MessageRepository, and are then re-broadcast through
 * RongCloudHelper.receivedMessageEvent. Command messages split three ways: tip-like payloads wait
 * for RongCloudHelper.getLastMessage on the sender's uid before being handled and broadcast,
 * follow, visitor and live-start notifications are stored as repository messages without a
 * broadcast, and the rest take the text path. Unrecognised object names are only reported to
 * CrashReportHelper.
 */
package com.pelvonor.chat.modules.im

import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.vo.MessageAction
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.module.rongim.CMDMessage
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.util.CrashReportHelper

import io.rong.imlib.listener.OnReceiveMessageWrapperListener
import io.rong.imlib.model.Message
import io.rong.imlib.model.ReceivedProfile

import org.json.JSONObject

/**
 * @des     自定义接收消息监听器
 */
class ChatReceivedHandle : OnReceiveMessageWrapperListener() {
    companion object {
        private var instance: ChatReceivedHandle? = null

        /**
         * Lazily creates the single shared listener; the lock plus the second null check keep two
         * threads from each building one.
         */
        fun getInstance() = instance ?: synchronized(ChatReceivedHandle::class.java) {
            if (instance == null) {
                instance = ChatReceivedHandle()
            }
            instance!!
        }
    }

    override fun onReceivedMessage(message: Message?, profile: ReceivedProfile) {
        LoggUtil.logDebug("onMessageReceived : " + message?.content)
        // Plain and silent text object names share this path; the payload is read from whichever
        // custom content class arrived.
        if (message?.objectName in mutableSetOf("BT:TxtMsg", "BT:TxtMsgSilent")) {
            var jsonString: String? = null
            when (val content = message!!.content) {
                is CustomMessage -> {
                    jsonString = content.content
                }

                is SilentMessage -> {
                    jsonString = content.content
                }

                else -> {
                    // An unknown content class leaves jsonString null, so nothing is handled, but
                    // the message is still broadcast below.
                    CrashReportHelper.report(
                        "收到融云未定义的消息 onReceivedMessage  message=$message",
                        CrashReportHelper.CrashLevel.ERROR
                    )
                }
            }
            jsonString?.let {
                // 这里处理自定义的消息
                handleMessageType(it)
            }
            // 处理完成后再分发
            RongCloudHelper.receivedMessageEvent(message)

        } else if (message?.objectName == "BT:CMD") {
            var jsonString: String? = null
            // CMD payloads may arrive in any of three content classes; any other class leaves
            // jsonString null, which the helpers below treat as empty.
            when (val content = message!!.content) {
                is CustomMessage -> {
                    jsonString = content.content
                }

                is SilentMessage -> {
                    jsonString = content.content
                }

                is CMDMessage -> {
                    jsonString = content.content
                }

            }
            // 收到的是通知消息
            val messageType = getMessageType(jsonString)
            // A true result implies jsonString is non-empty JSON, so this branch always has a
            // payload; handling and broadcast happen only inside the getLastMessage callback.
            if (isNotDisplayConversationMessage(jsonString)) {
                // 满足tip消息条件不添加到会话相关信息
                val tipJson = jsonString
                // getUid yields an empty string when the payload has no uid field.
                RongCloudHelper.getLastMessage(getUid(tipJson)) {
                    tipJson?.let { json -> handleMessageType(json) }
                    RongCloudHelper.receivedMessageEvent(message)
                }
            } else if (
                messageType == DataType.NOTIFICATION_FOLLOW.value
                || messageType == DataType.NOTIFICATION_VISITOR.value
                || messageType == DataType.NOTIFICATION_START_LIVE.value
            ) {
                // 是消息通知不是会话消息
                MessageRepository.getInstance().let { db ->
                    db.createMessage(db.getMessageCompatByJson(jsonString.toString()))?.let { msg ->
                        msg.data?.data_type = messageType
                        // Each notification becomes a repository message tagged with its type in
                        // data_type. A null result from createMessage drops it, and this branch
                        // never calls receivedMessageEvent.
                        db.push(msg)
                    }
                }
            } else {
                jsonString?.let {
                    // 这里处理自定义的消息
                    handleMessageType(it)
                }
                // 处理完成后再分发
                RongCloudHelper.receivedMessageEvent(message)
            }
        } else {
            // Only the three object names above are understood; anything else, including a null
            // message, is reported at ERROR level and otherwise ignored.
            CrashReportHelper.report(
                "收到融云未定义的消息 onReceivedMessage  message=$message",
                CrashReportHelper.CrashLevel.ERROR
            )
        }
    }

    /**
     * 是否不添加到会话界面
     * [jsonString] 消息数据
     */
    private fun isNotDisplayConversationMessage(jsonString: String?): Boolean {
        // Returns true only when data.data_type is tip, pm_gift_tips or super_tip, e.g.
        // {"data":{"data_type":"tip"}} gives true and a payload without data gives false. Text
        // that is not a JSON object makes JSONObject throw JSONException, and so does a data field
        // that is not an object.
        if (jsonString.isNullOrEmpty()) return false
        val jsonObj = JSONObject(jsonString)
        var result = false
        if (jsonObj.has("data")) {
            val data = jsonObj.getJSONObject("data")
            if (data.has("data_type")) {
                val dataType = data.getString("data_type")
                result = dataType == "tip" || dataType == "pm_gift_tips" || dataType == "super_tip"
            }
        }
        LoggUtil.logDebug("onMessageReceived : TIP消息: $result")
        return result
    }

    /**
     * Yields the top-level type field, or an empty string when the payload or the field is absent.
     */
    private fun getMessageType(jsonString: String?): String {
        if (jsonString.isNullOrEmpty()) return ""
        val jsonObj = JSONObject(jsonString)
        return if (jsonObj.has("type")) {
            jsonObj.optString("type")
        } else ""
    }

    private fun getUid(jsonString: String?): String {
        if (jsonString.isNullOrEmpty()) return ""
        val jsonObj = JSONObject(jsonString)
        return if (jsonObj.has("uid")) jsonObj.getString("uid") else ""
    }

    /**
     * 处理消息类型：
     * 1.正常消息；2.正在输入；
     */
    private fun handleMessageType(jsonString: String) {
        // A payload with no type, or with any type other than typing and tip, counts as a new text
        // message. typing records a MessageAction for the sender's uid, which is empty when the
        // field is missing, and tip is dropped.
        val jsonObj = JSONObject(jsonString)
        if (jsonObj.has("type")) {
            // 判断是否满足tip消息条件，若不满足，则为正常消息
            val messageType = jsonObj.getString("type")
            val uid = if (jsonObj.has("uid")) jsonObj.getString("uid") else ""
            when (messageType) {
                // 正在输入
                "typing" -> MessageRepository.getInstance().setMessageAction(MessageAction(uid))
                // tip消息
                "tip" -> {}
                // 默认为正常文本消息
                else -> MessageRepository.getInstance().newTextMessageArrived(jsonString)
            }
        } else {
            MessageRepository.getInstance().newTextMessageArrived(jsonString)
        }
    }
}
