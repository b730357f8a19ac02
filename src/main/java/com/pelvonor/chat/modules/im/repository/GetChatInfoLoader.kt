package com.pelvonor.chat.modules.im.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.modules.im.api.ApiResponse
import com.pelvonor.chat.modules.im.vo.ChatInfo
import com.pelvonor.chat.modules.im.vo.Resource
import com.pelvonor.chat.modules.im.vo.Status

/**
 * Loads a ChatInfo from the network: LOADING with the held value first, then SUCCESS with the
 * answer (also kept in data) or ERROR with the held value.
 */
open class ChatInfoLoader(
    private val data: MutableLiveData<ChatInfo>,
    private val fetch: () -> LiveData<ApiResponse<ChatInfo>>
) {
    fun asLiveData(): LiveData<Resource<ChatInfo>> = MediatorLiveData<Resource<ChatInfo>>().apply {
        value = Resource(Status.LOADING, data.value)
        addSource(fetch()) { response ->
            value = if (response.data != null) {
                data.value = response.data
                Resource(Status.SUCCESS, response.data)
            } else {
                Resource(Status.ERROR, data.value, response.errorMessage)
            }
        }
    }
}

/** The chat partner's profile (user/info). */
class GetChatInfoLoader(data: MutableLiveData<ChatInfo>, repository: UserRepository, uid: String) :
    ChatInfoLoader(data, { repository.fetchChatInfoFromNetwork(uid) })

/** The user's coins and the relation with the chat partner (user/info). */
class GetCoinInfoLoader(data: MutableLiveData<ChatInfo>, repository: UserRepository, uid: String) :
    ChatInfoLoader(data, { repository.fetchCoinAndRelationInfoFromNetwork(uid) })
