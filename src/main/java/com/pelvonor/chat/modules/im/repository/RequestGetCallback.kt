/*
 * Handles the JSON reply to a send request. When the reply holds a "msg" field, it parses that
 * into a Message on a worker thread, updates the pending message and stores the result. It also
 * passes the raw response to the optional success callback.
 */
package com.pelvonor.chat.modules.im.repository

import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.modules.im.utils.AppExecutors
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageEntity
import com.pelvonor.chat.utils.JSONUtil
import org.json.JSONObject

class RequestGetCallback(private val success :((JSONObject) -> Unit)?,
                         private val sendingMessage: Message?,
                         private val repository: MessageRepository,
                         private val sendingMessageEntity : MessageEntity,
                         private val updateMessage: MutableLiveData<Pair<Message, Message?>>
):  (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        // A reply without "msg" is dropped entirely, and the success callback is not called.
        if (response.has("msg")) {
            AppExecutors.workThread().execute {
                processResponse(response)
            }
            // This runs right away on the caller's thread, so it may finish before processResponse
            // does.
            success?.invoke(response)
        }
    }

    /**
     * 处理响应数据
     */
    private fun processResponse(response: JSONObject) {
        val json = response.optString("msg")
        val message1 = JSONUtil.fromJSON(json, Message::class.java)
        sendingMessage?.let { repository.updateSuccessMessage(it,message1,json,updateMessage) }
        repository.insertSuccessMessage(sendingMessageEntity, message1)
    }
}
