/*
 * Searches the user's conversations for the keyword passed in the arguments and shows the results
 * in two sections. The first section lists conversations where the other party's nickname matches.
 * The second lists conversations whose latest message text matches. Each search decodes a
 * conversation's latest message from JSON into a Chat, collects the matches into contactsList or
 * chatList, and may fetch online state for the distinct other-party ids before showing at most
 * three rows. The "more" links hide this fragment and open a full-list fragment that gets the
 * keyword and the whole list. Async callbacks check _binding first, because onDestroyView clears
 * it.
 */
package com.pelvonor.chat.modules.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.labcv.effectsdk.library.LogUtils
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.FragmentSearchMessageBinding
import com.pelvonor.chat.modules.im.repository.ChatListRepository
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.search.adapter.SearchChatRecordAdapter
import com.pelvonor.chat.modules.search.adapter.SearchContactsAdapter
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.CMDMessage
import com.pelvonor.chat.refactor.module.rongim.CustomMessage
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.module.rongim.SilentMessage
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.SearchConversationResult
import java.util.ArrayList

class SearchMessageFragment : Fragment() {
    private var _binding: FragmentSearchMessageBinding? = null
    /**
     * Non-null access that throws once _binding is null, so it may only be used between
     * onCreateView and onDestroyView; every callback below checks _binding before reaching this.
     */
    private val binding get() = _binding!!
    /**
     * Stays null until onViewCreated reads the "keyword" argument; the later keyword!! uses depend
     * on the searches being started only from inside the keyword?.let block.
     */
    private var keyword: String? = null

    private val contactsAdapter: SearchContactsAdapter by lazy { SearchContactsAdapter() }
    private val chatRecordAdapter: SearchChatRecordAdapter by lazy { SearchChatRecordAdapter() }
    /**
     * Holds every contact match, not just the three shown; the adapter may be given a subList view
     * of this list, and the "more" link passes the whole list on.
     */
    val contactsList = arrayListOf<Chat>()
    /**
     * Holds every chat-record match, filled by searchConversations; it is also read by the "more"
     * link for chat records.
     */
    val chatList = arrayListOf<Chat>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchMessageBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    private fun initView() {
        binding.rvContacts.layoutManager = LinearLayoutManager(context)
        binding.rvContacts.adapter = contactsAdapter
        // getItem can return null for a position the adapter no longer has, so the click is
        // ignored in that case.
        contactsAdapter.setOnItemClickListener { _, _, i ->
            val chat = contactsAdapter.getItem(i)
            if (chat != null) {
                activity?.let {
                    // Open the chat with the other party, whichever side sent the message
                    if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                        ChatActivity.toChat(it, chat.to_uid)
                    } else {
                        ChatActivity.toChat(it, chat.uid)
                    }
                }
            }
        }

        binding.rvChatRecord.layoutManager = LinearLayoutManager(context)
        binding.rvChatRecord.adapter = chatRecordAdapter
        // Uses the same rule as the contacts list: if the current user is the sender, the chat
        // opened is with to_uid, otherwise with uid.
        chatRecordAdapter.setOnItemClickListener { _, _, i ->
            val chat = chatRecordAdapter.getItem(i)
            if (chat != null) {
                activity?.let {
                    if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                        ChatActivity.toChat(it, chat.to_uid)
                    } else {
                        ChatActivity.toChat(it, chat.uid)
                    }
                }
            }
        }

        // Hides this fragment by its tag, removes any earlier chat-record fragment so only one
        // exists under that tag, then adds a new one with the full chatList. commitNow makes each
        // step finish before the next, so the remove completes before the add reuses the tag. The
        // AllowingStateLoss variant lets these run even after the activity state is saved.
        binding.tvChatRecordMore.onClick {
            activity?.let { activity ->
                activity.supportFragmentManager
                    .findFragmentByTag("SearchMessageFragment")?.let {
                        activity.supportFragmentManager.beginTransaction()
                            .hide(it)
                            .commitNowAllowingStateLoss()
                    }
                activity.supportFragmentManager
                    .findFragmentByTag("SearchChatRecordFragment")?.let {
                        activity.supportFragmentManager.beginTransaction()
                            .remove(it)
                            .commitNowAllowingStateLoss()
                    }
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.container, SearchChatRecordFragment.newInstance(keyword ?: "", chatList), "SearchChatRecordFragment")
                    .commitNowAllowingStateLoss()
            }
        }
        // Mirrors the chat-record "more" handler, but for SearchContactsFragment and the full
        // contactsList.
        binding.tvContactsMore.onClick {
            activity?.let { activity ->
                activity.supportFragmentManager
                    .findFragmentByTag("SearchMessageFragment")?.let {
                        activity.supportFragmentManager.beginTransaction()
                            .hide(it)
                            .commitNowAllowingStateLoss()
                    }
                activity.supportFragmentManager
                    .findFragmentByTag("SearchContactsFragment")?.let {
                        activity.supportFragmentManager.beginTransaction()
                            .remove(it)
                            .commitNowAllowingStateLoss()
                    }
                activity.supportFragmentManager.beginTransaction()
                    .add(R.id.container, SearchContactsFragment.newInstance(keyword ?: "", contactsList), "SearchContactsFragment")
                    .commitNowAllowingStateLoss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the value that newInstance stored under the same "keyword" key.
        arguments?.let {
            keyword = it.getString("keyword")
        }
        keyword?.let {
            contactsAdapter.keyword = it
            chatRecordAdapter.keyword = it
            // The contact search runs first, and the chat-record search starts only from its
            // onSuccess. So the "no results" check later sees a finished contactsList. If this
            // search fails, onError starts the chat-record search with contactsList left empty.
            RongCloudHelper.searchContacts(object : IRongCoreCallback.ResultCallback<List<Conversation>>() {
                override fun onSuccess(t: List<Conversation>?) {
                    LogUtils.e("=====searchContacts==onSuccess==")
                    // Clears earlier results so that running the search again does not duplicate
                    // entries.
                    contactsList.clear()
                    val strUserIds = StringBuffer()
                    val userIdsList = ArrayList<String>()
                    t?.forEach {
                        val latestMessage = it.latestMessage
                        // Only these three message types are read for JSON content; any other
                        // latest message yields null, and that conversation is skipped.
                        val content = when (latestMessage) {
                            is CMDMessage -> {
                                latestMessage.content
                            }
                            is CustomMessage -> {
                                latestMessage.content
                            }
                            is SilentMessage -> {
                                latestMessage.content
                            }
                            else -> {
                                null
                            }
                        }
                        if (content != null) {
                            val chat = JSONUtil.fromJSON(content, Chat::class.java)
                            if (chat != null) {
                                // Matches against the other party's nickname, using to_nickname
                                // when the current user sent the message. The check is a
                                // case-insensitive substring test, so for example the keyword "An"
                                // matches the nickname "anna".
                                if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                                    if (chat.to_nickname.lowercase().contains(keyword!!.lowercase())) {
                                        // userIdsList removes duplicate ids, so each other party
                                        // is queried only once; for example, two matching
                                        // conversations with uid "7" add just "7|". The
                                        // "system_notice" id is left out of the online query, but
                                        // its chat is still added to contactsList.
                                        if (!userIdsList.contains(chat.to_uid) && chat.to_uid != "system_notice") {
                                            userIdsList.add(chat.to_uid)
                                            strUserIds.append(chat.to_uid).append("|")
                                        }
                                        contactsList.add(chat)
                                    }
                                } else {
                                    if (chat.nickname.lowercase().contains(keyword!!.lowercase())) {
                                        if (!userIdsList.contains(chat.uid) && chat.uid != "system_notice") {
                                            userIdsList.add(chat.uid)
                                            strUserIds.append(chat.uid).append("|")
                                        }
                                        contactsList.add(chat)
                                    }
                                }
                            }
                        }
                    }
                    // The search result can arrive after the view has been destroyed; contactsList
                    // stays filled either way, so the chat-record search that follows still sees
                    // it.
                    if (_binding == null) return
                    if (contactsList.isEmpty()) {
                        binding.tvContacts.visibility = View.GONE
                        binding.rvContacts.visibility = View.GONE
                        binding.tvContactsMore.visibility = View.GONE
                        // The divider is hidden along with the empty contacts section; the
                        // chat-record branch decides again whether to show it.
                        binding.vLine.visibility = View.GONE
                    } else {
                        // A length above 1 means at least one id plus "|" was appended. If every
                        // match was "system_notice", the online query is skipped and the rows show
                        // without it. The substring removes the trailing separator, for example
                        // "7|12|" becomes "7|12".
                        if (strUserIds.length > 1) {
                            ChatListRepository.getInstance().refreshOnlineState(
                                strUserIds.substring(0, strUserIds.length - 1)
                            ) { onlineStateList ->
                                if (_binding == null) return@refreshOnlineState
                                contactsList.forEach { chat ->
                                    val onlineStateBean = onlineStateList.firstOrNull {
                                        if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                                            it.uid == chat.to_uid
                                        } else {
                                            it.uid == chat.uid
                                        }
                                    }
                                    // A contact missing from the returned online-state list is set
                                    // to offline (0) rather than keeping its earlier value.
                                    if (onlineStateBean != null) {
                                        chat.is_online = onlineStateBean.is_online
                                    } else {
                                        chat.is_online = 0
                                    }
                                }

                                binding.tvContacts.visibility = View.VISIBLE
                                binding.rvContacts.visibility = View.VISIBLE
                                // Shows at most three rows. With 5 matches, rows 0 to 2 are shown
                                // and the "more" link appears; tapping it passes all 5 on.
                                if (contactsList.size > 3) {
                                    binding.tvContactsMore.visibility = View.VISIBLE
                                    contactsAdapter.setNewData(contactsList.subList(0, 3))
                                } else {
                                    binding.tvContactsMore.visibility = View.GONE
                                    contactsAdapter.setNewData(contactsList)
                                }
                            }
                        } else {
                            binding.tvContacts.visibility = View.VISIBLE
                            binding.rvContacts.visibility = View.VISIBLE
                            if (contactsList.size > 3) {
                                binding.tvContactsMore.visibility = View.VISIBLE
                                contactsAdapter.setNewData(contactsList.subList(0, 3))
                            } else {
                                binding.tvContactsMore.visibility = View.GONE
                                contactsAdapter.setNewData(contactsList)
                            }
                        }
                    }
                    // Starts only after contactsList has been filled above, so the empty-result
                    // check in searchConversations sees this search's matches.
                    searchConversations(keyword!!)
                }

                override fun onError(errorCode: IRongCoreEnum.CoreErrorCode?) {
                    searchConversations(keyword!!)

                }
            })
        }
    }

    /**
     * Second stage of the search, started from the contact search's callbacks. It matches the
     * keyword against the decoded message text, not against nicknames.
     */
    private fun searchConversations(keyword: String) {
        RongCloudHelper.searchConversations(keyword, object : RongIMClient.ResultCallback<MutableList<SearchConversationResult>>() {
            override fun onSuccess(t: MutableList<SearchConversationResult>?) {
                LogUtils.e("searchConversations==onSuccess=")
                val strUserIds = StringBuffer()
                val userIdsList = ArrayList<String>()
                chatList.clear()
                t?.forEach {
                    val latestMessage = it.conversation.latestMessage
                    val content = when (latestMessage) {
                        is CMDMessage -> {
                            latestMessage.content
                        }
                        is CustomMessage -> {
                            latestMessage.content
                        }
                        is SilentMessage -> {
                            latestMessage.content
                        }
                        else -> {
                            null
                        }
                    }
                    if (content != null) {
                        val chat = JSONUtil.fromJSON(content, Chat::class.java)
                        // Safe calls make a Chat with no data or content compare as null, so the
                        // "== true" check leaves it out instead of throwing.
                        if (chat != null && chat.data?.content?.lowercase()?.contains(keyword.lowercase()) == true) {
                            if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                                if (!userIdsList.contains(chat.to_uid) && chat.to_uid != "system_notice") {
                                    userIdsList.add(chat.to_uid)
                                    strUserIds.append(chat.to_uid).append("|")
                                }
                            } else {
                                if (!userIdsList.contains(chat.uid) && chat.uid != "system_notice") {
                                    userIdsList.add(chat.uid)
                                    strUserIds.append(chat.uid).append("|")
                                }
                            }
                            // Every text match is kept, including those whose other party is
                            // "system_notice"; that id is only left out of the online query.
                            chatList.add(chat)
                        }
                    }
                }

                if (_binding == null) return
                // A toast is shown only when both sections are empty. After a failed contact
                // search, contactsList is empty, so this depends on chat records alone.
                if (chatList.isEmpty() && contactsList.isEmpty()) {
                    ToastUtils.showToast("暂无搜索结果")
                } else {
                    // Only the chat-record section is hidden here; the contacts section keeps
                    // whatever the first search set.
                    if (chatList.isEmpty()) {
                        binding.tvChatRecord.visibility = View.GONE
                        binding.rvChatRecord.visibility = View.GONE
                        binding.tvChatRecordMore.visibility = View.GONE
                        binding.vLine.visibility = View.GONE
                    } else {
                        if (strUserIds.length > 1) {
                            ChatListRepository.getInstance().refreshOnlineState(
                                strUserIds.substring(0, strUserIds.length - 1)
                            ) { onlineStateList ->
                                if (_binding == null) return@refreshOnlineState
                                chatList.forEach { chat ->
                                    val onlineStateBean = onlineStateList.firstOrNull {
                                        if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                                            it.uid == chat.to_uid
                                        } else {
                                            it.uid == chat.uid
                                        }
                                    }
                                    if (onlineStateBean != null) {
                                        chat.is_online = onlineStateBean.is_online
                                    } else {
                                        chat.is_online = 0
                                    }
                                }

                                binding.tvChatRecord.visibility = View.VISIBLE
                                binding.rvChatRecord.visibility = View.VISIBLE
                                // The divider separates the two sections, so it is shown only when
                                // contacts also have rows.
                                if (contactsList.isEmpty()) {
                                    binding.vLine.visibility = View.GONE
                                } else {
                                    binding.vLine.visibility = View.VISIBLE
                                }
                                if (chatList.size > 3) {
                                    binding.tvChatRecordMore.visibility = View.VISIBLE
                                    chatRecordAdapter.setNewData(chatList.subList(0, 3))
                                } else {
                                    binding.tvChatRecordMore.visibility = View.GONE
                                    chatRecordAdapter.setNewData(chatList)
                                }
                            }
                        } else {
                            binding.tvChatRecord.visibility = View.VISIBLE
                            binding.rvChatRecord.visibility = View.VISIBLE
                            if (contactsList.isEmpty()) {
                                binding.vLine.visibility = View.GONE
                            } else {
                                binding.vLine.visibility = View.VISIBLE
                            }
                            if (chatList.size > 3) {
                                binding.tvChatRecordMore.visibility = View.VISIBLE
                                chatRecordAdapter.setNewData(chatList.subList(0, 3))
                            } else {
                                binding.tvChatRecordMore.visibility = View.GONE
                                chatRecordAdapter.setNewData(chatList)
                            }
                        }
                    }
                }
            }
            // A failed chat-record search is ignored: no toast is shown and the chat-record views
            // keep their current visibility.
            override fun onError(errorCode: RongIMClient.ErrorCode?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here is what the _binding null checks in the async callbacks rely
        // on.
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(
            keyword: String,
        ) = SearchMessageFragment().apply {
            // Stores the keyword in the fragment arguments, which onViewCreated reads; Fragment
            // arguments are kept when the fragment is recreated.
            arguments = Bundle().apply {
                putString("keyword", keyword)
            }
        }
    }
}
