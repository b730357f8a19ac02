package com.pelvonor.chat.modules.im.ui.chatlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.modules.im.repository.ChatListRepository
import com.pelvonor.chat.refactor.module.rongim.convert.Chat

/**
 * The conversation list: pages of conversations (pinned ones first on the first page), their
 * online dots, read, pin and delete.
 */
class ChatListViewModel : ViewModel() {
    private val repository = ChatListRepository.getInstance()
    /** Every conversation loaded so far, in list order. */
    private val chats = ArrayList<Chat>()
    private var onlineRefreshedAt = 0L

    /** Each loaded page: the first page (lastMs 0) or the one after lastMs. */
    val chatsAndSystem = MutableLiveData<List<Chat>?>()

    fun getChatList(lastMs: Long = 0) {
        repository.loadChats(false, lastMs) { page ->
            val list = if (lastMs == 0L) page.sortedByDescending { it.sort } else page
            if (lastMs == 0L) chats.clear()
            chats.addAll(list)
            chatsAndSystem.value = list
        }
    }

    /** Asks the server which listed users are online (at most every 10 s unless force) and redraws. */
    fun refreshOnlineState(recyclerView: RecyclerView, force: Boolean) {
        val now = System.currentTimeMillis()
        if (chats.isEmpty() || (!force && now - onlineRefreshedAt < ONLINE_REFRESH_MS)) return
        onlineRefreshedAt = now
        repository.refreshOnlineState(chats.joinToString("|") { it.uid }) { states ->
            states.forEach { repository.onlineMap[it.uid] = it.is_online }
            chats.forEach { it.is_online = repository.onlineMap[it.uid] ?: 0 }
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /** The next refreshOnlineState asks the server again. */
    fun resetRefresh() {
        onlineRefreshedAt = 0
    }

    /** Marks the conversation read, then reloads the list to drop its unread count. */
    fun readChat(uid: String) {
        repository.readChat(uid)
        getChatList()
    }

    /** Pins an unpinned conversation (sort 0) or unpins a pinned one, then reloads the list. */
    fun sortChat(chat: Chat) {
        repository.sortChat(chat)
        getChatList()
    }

    fun delChat(chat: Chat) = repository.delChat(chat)

    fun delChat(list: List<Chat>) = repository.delChat(list)

    /** The next conversation with unread messages below the visible ones, else the first one. */
    fun getUnreadPosition(first: Int, last: Int): Int {
        val after = chats.withIndex().firstOrNull { it.index > last && it.value.unreads > 0 }?.index
        return after ?: chats.indexOfFirst { it.unreads > 0 }.coerceAtLeast(0)
    }

    companion object {
        private const val ONLINE_REFRESH_MS = 10_000L
    }
}
