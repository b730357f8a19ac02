/*
 * Shows a list of chat records that match a search keyword. newInstance packs the keyword and the
 * Chat list into the arguments. onViewCreated reads them back and hands them to the adapter, which
 * gets the keyword for display. Tapping a row opens a chat with the other party of that record.
 * The view binding lives only between onCreateView and onDestroyView.
 */
package com.pelvonor.chat.modules.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvonor.chat.databinding.FragmentSearchChatrecordBinding
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.search.adapter.SearchChatRecordAdapter
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import java.io.Serializable

class SearchChatRecordFragment : Fragment() {

    private var keyword: String? = null
    private var chatList: List<Chat>? = null

    private var _binding: FragmentSearchChatrecordBinding? = null
    /**
     * Throws if read outside the view's lifetime, since _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * The adapter belongs to the fragment rather than the view, so a recreated view reuses it, and
     * onViewCreated loads the data into it again.
     */
    private val chatRecordAdapter by lazy { SearchChatRecordAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSearchChatrecordBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    private fun initView() {
        binding.rvChatRecord.apply {
            // The label makes this the fragment's context, not the RecyclerView's own, which the
            // apply block would otherwise resolve to.
            layoutManager = LinearLayoutManager(this@SearchChatRecordFragment.context)
            adapter = chatRecordAdapter
        }

        chatRecordAdapter.setOnItemClickListener { _, _, position ->
            val chat: Chat = chatRecordAdapter.getItem(position) ?: return@setOnItemClickListener
            activity?.let {
                //当前用户发出的记录打开与接收方的聊天，否则打开与发送方的聊天
                if (chat.uid == PreferenceManager.getInstance().userId.toString()) {
                    ChatActivity.toChat(it, chat.to_uid)
                } else {
                    ChatActivity.toChat(it, chat.uid)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            keyword = it.getString("keyword")
            // Reads back the list stored by newInstance under the same key; a missing bundle
            // leaves both fields null and the adapter empty.
            chatList = it.getSerializable("chatList") as List<Chat>
        }
        chatRecordAdapter.keyword = keyword
        chatList?.let { chatRecordAdapter.setNewData(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String, chatList: List<Chat>) =
            SearchChatRecordFragment().apply {
                arguments = Bundle().apply {
                    putString("keyword", keyword)
                    // The list passed in must be Serializable at runtime, such as an ArrayList, or
                    // this cast throws ClassCastException.
                    putSerializable("chatList", chatList as Serializable)
                }
            }
    }
}
