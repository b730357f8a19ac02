/*
 * Keeps the chat list in step with RongCloudHelper and the chat HTTP endpoints through one shared
 * instance. A caller of loadChats or syncChats queues its callback in one of two lists, then asks
 * RongCloudHelper to load conversations. The conversation listener registered in init turns the
 * result into Chat objects and overlays the online-state and remark-name maps. It then calls every
 * callback queued in the matching list on the main dispatcher and empties that list. The other
 * methods pass straight to RongCloudHelper, or send GET requests through requestGet, which calls
 * back only on successful responses.
 */
package com.pelvonor.chat.modules.im.repository

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.Response
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.common.im.model.UserOnlineStateBean
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.im.api.JSONObjectResponse
import com.pelvonor.chat.refactor.module.rongim.IConversionEvent
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import com.pelvonor.chat.refactor.module.rongim.convert.ConversationConvert
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

import io.rong.imlib.model.Conversation

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class ChatListRepository {

    var onlineMapLiveData = MediatorLiveData<HashMap<String, Int>>()
    /**
     * Online state by uid, read during conversion; a uid with no entry is shown as 0.
     */
    var onlineMap = hashMapOf<String, Int>()
    /**
     * Remark names by uid; a non-empty entry replaces the converted chat's nickname.
     */
    var remarkNameMap = hashMapOf<String, String>()

    companion object {
        private var instance: ChatListRepository? = null

        // The first call constructs the instance, and its init registers the conversation
        // listener, so callbacks can only be served after this has run.
        fun getInstance(): ChatListRepository {
            if (instance == null) {
                instance = ChatListRepository()
            }
            return instance!!
        }
    }

    /**
     * loadChats 或者 syncChats 使用该队列进行数据返回值的传入
     */
    var conversationsCallbackList = arrayListOf<((chatList: List<Chat>) -> Unit)?>()

    /**
     * 聚合会话数据返回回调
     */
    var conversationsAggregationCallbackList = arrayListOf<((chatList: List<Chat>) -> Unit)?>()

    init {

        RongCloudHelper.addConversationEvent(object : IConversionEvent {
            override fun conversionTop(isTop: Boolean) {

            }

            override fun conversionList(conversations: List<Conversation>?, isAggregate: Boolean) {
                // Conversion, map reads and callback calls all happen on the main dispatcher.
                GlobalScope.launch(Dispatchers.Main) {
                    val result = arrayListOf<Chat>()
                    // When conversations is null, an empty list is still delivered, and the queue
                    // is still cleared.
                    conversations?.let {
                        result.addAll(ConversationConvert().convertData(it))
                        // map is used only for its side effects on each Chat; its returned list is
                        // discarded.
                        result.map {
                            it.is_online = onlineMap[it.uid] ?: 0
                            var remarkName = remarkNameMap[it.uid]
                            if (!remarkName.isNullOrEmpty()) {
                                it.nickname = remarkName
                            }
                        }
                    }

                    // callbacks are queued on the shared instance
                    if (isAggregate) {
                        // One loaded result serves every pending request of that kind, so callers
                        // queued while a load was in flight all receive the same list.
                        getInstance().conversationsAggregationCallbackList.forEach {
                            it?.invoke(result)
                        }
                        // Clearing after delivery means each queued callback fires at most once.
                        getInstance().conversationsAggregationCallbackList.clear()
                    } else {
                        getInstance().conversationsCallbackList.forEach {
                            it?.invoke(result)
                        }
                        getInstance().conversationsCallbackList.clear()
                    }

                }


            }

        })

    }


    /**
     * A null callback is still queued and then skipped by the safe call when results arrive. The
     * loadAggregation flag picks both the queue and the kind of load.
     */
    fun loadChats(
        loadAggregation: Boolean = false,
        lastSt: Long = 0L,
        callback: ((chatList: List<Chat>) -> Unit)? = null
    ) {
        if (loadAggregation) {
            conversationsAggregationCallbackList.add(callback)
        } else {
            conversationsCallbackList.add(callback)
        }
        RongCloudHelper.loadConversations(loadAggregation, lastSt)
    }

    /**
     * Behaves exactly like loadChats, with lastMs passed as the start point.
     */
    fun syncChats(
        isAggregate: Boolean = false,
        lastMs: Long,
        callback: ((chatList: List<Chat>) -> Unit)? = null
    ) {
        loadChats(isAggregate, lastMs, callback)
    }

    fun delAllChats(isAggregate: Boolean) {
        RongCloudHelper.clearAllConversation(isAggregate)
    }

    fun sortChat(chat: Chat) {
        // The pin flag is derived from sort: sort 0 passes true, and any other value passes false.
        RongCloudHelper.setConversationTop(chat.uid, chat.sort == 0)
    }

    fun delChat(chat: Chat) {
        delChat(chat.uid)
    }

    fun delChat(chat: List<Chat>) {
        // Gathers the uids so all the conversations are removed in a single RongCloudHelper call.
        val uidList = arrayListOf<String>()
        chat.forEach {
            uidList.add(it.uid)
        }
        RongCloudHelper.removeMoreConversation(uidList)
    }

    fun delChat(uid: String) {
        RongCloudHelper.removeOneConversation(uid)
    }


    /**
     * Clears the local unread state first, then reports the read to the server and ignores the
     * server's response.
     */
    fun readChat(uid: String) {
        //消息已读上报
        RongCloudHelper.clearMessagesUnread(uid)
        //服务端数据已读上报
        ApiUtils.getApiChatRead("&to_uid=${uid}").let {
            requestGet(it) { }
        }
    }

    fun getHeartStatus(heartStatusLiveData: MutableLiveData<JSONObject>, uid: String) {
        ApiUtils.getApiHeartStatus("&to_uid=${uid}").let {
            // The LiveData is updated only when the response counts as successful; on failure it
            // keeps its old value.
            requestGet(it) { response ->
                heartStatusLiveData.value = response
            }
        }
    }

    fun readAllChat(isAggregate: Boolean = false) {
        RongCloudHelper.markAllMessagesUnread(isAggregate)
    }

    fun readAllChatNotSystem() {
        RongCloudHelper.markAllMessagesUnread(false)
    }

    fun refreshOnlineState(ids: String, black: (List<UserOnlineStateBean.OnlineStateBean>) -> Unit) {
        // The whole ids string is URL-encoded as one query value, so "1,2" is sent as "1%2C2".
        val url = ApiUtils.getApiUserInfo("user_list_info&uids=${URLEncoder.encode(ids, "utf-8")}")
        requestGet(url) {
            // If parsing fails, the stack trace is printed and black is never called.
            try {
                val data = JSONUtil.fromJSON(it, UserOnlineStateBean::class.java)
                black.invoke(data.user_list_info)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Failures and unsuccessful responses both end silently, so callers receive only the raw JSON
     * of successful responses.
     */
    private fun requestGet(url: String, callback: (JSONObject) -> Unit) {
        val jsonObjectRequest = JsonObjectRequest(url, null,
            Response.Listener { response ->
                val jsonObjectResponse = JSONObjectResponse.create(response, null)
                if (jsonObjectResponse.isSuccessful) {
                    callback.invoke(response)
                }
            },
            Response.ErrorListener {

            })
        // In Volley terms this is a 5000 ms timeout with up to 3 retries; a multiplier of 1.0
        // keeps each retry at 5000 ms.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            5000,
            3,
            1.0f
        )
        MySingleton.getInstance().addToRequestQueue(jsonObjectRequest)
    }

    fun addDraft(uid: String, draft: String) {
        RongCloudHelper.addDraft(uid, draft)
    }

    fun getDraft(uid: String, callback: (String) -> Unit) {
        // The draft comes back through the callback rather than as a return value.
        RongCloudHelper.getDraft(uid, callback)
    }

    fun updateNickNameAndAvatar(uid: String, nickname: String, avatar: String) {
        RongCloudHelper.setUserInfo(uid, nickname, avatar)
    }


    fun setNoDisturb(uid: String, noDisturb: Boolean) {
        RongCloudHelper.setConversationNotificationStatus(uid, noDisturb)
    }

    fun addPhrase(text: String){
        // The request result is ignored by the empty start block.
        Requester.post("user-msg/create", "ChatActivity")
            .addParam("type", "pm_text")
            .addParam("content", text)
            .start { }
    }
}
