/*
 * Shows contacts found by a search keyword, each given as a Chat record. newInstance puts the
 * keyword and list into the arguments. onViewCreated hands them to the adapter, and a tap opens a
 * chat with the contact. The view binding is cleared in onDestroyView so that it does not outlive
 * the view.
 */
package com.pelvonor.chat.modules.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvonor.chat.databinding.FragmentSearchContactsBinding
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.search.adapter.SearchContactsAdapter
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import java.io.Serializable

class SearchContactsFragment : Fragment() {

    private var keyword: String? = null
    private var chatList: List<Chat>? = null

    private var _binding: FragmentSearchContactsBinding? = null
    /**
     * Valid only while the view exists; reading it before onCreateView or after onDestroyView
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * The adapter is made once per fragment and is reused when the view is recreated.
     */
    private val contactsAdapter by lazy { SearchContactsAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSearchContactsBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    private fun initView() {
        binding.rvContacts.apply {
            // The qualified context is the fragment's; an unqualified context inside apply would
            // be the RecyclerView's.
            layoutManager = LinearLayoutManager(this@SearchContactsFragment.context)
            adapter = contactsAdapter
        }

        contactsAdapter.setOnItemClickListener { _, _, position ->
            val chat: Chat = contactsAdapter.getItem(position) ?: return@setOnItemClickListener
            activity?.let {
                // Opens the chat with the other party, whichever side sent the last message.
                ChatActivity.toChat(it, if (chat.uid == PreferenceManager.getInstance().userId.toString()) chat.to_uid else chat.uid)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            keyword = it.getString("keyword")
            // Uses the same keys that newInstance writes; without arguments both fields stay null.
            chatList = it.getSerializable("chatList") as List<Chat>
        }
        contactsAdapter.keyword = keyword
        // If no list was given, the adapter keeps whatever data it already had.
        chatList?.let { contactsAdapter.setNewData(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(keyword: String, chatList: List<Chat>) =
            SearchContactsFragment().apply {
                arguments = Bundle().apply {
                    putString("keyword", keyword)
                    // Needs a list that is Serializable at runtime, or the cast fails with
                    // ClassCastException.
                    putSerializable("chatList", chatList as Serializable)
                }
            }
    }
}
