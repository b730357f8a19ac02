/*
 * Finishes a sent message once the SDK reports the result: it copies the SDK id and send state
 * onto the success message, then posts the pending and final messages as a pair.
 */
package com.pelvonor.chat.modules.im.repository

import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageState

class UpdateSuccessMessageCallback(
    private val successMessage: Message,
    private val repository: MessageRepository,
    private val updateMessage: MutableLiveData<Pair<Message, Message>>?,
    private val sendingMessage: Message
): (io.rong.imlib.model.Message?, Boolean) -> Unit {
    override fun invoke( message: io.rong.imlib.model.Message?, success: Boolean) {
        // A null SDK message gives id 0, and its state is mapped from FAILED.
        successMessage.sdk_id = message?.messageId ?: 0
        successMessage.state = repository.getRongMessageState(message?.sentStatus ?: io.rong.imlib.model.Message.SentStatus.FAILED)
        // A failed send overrides whatever state was mapped above.
        if (!success){
            successMessage.state =  MessageState.FAILURE.ordinal
        }
        updateMessage?.postValue(Pair(sendingMessage, successMessage))
    }
}
