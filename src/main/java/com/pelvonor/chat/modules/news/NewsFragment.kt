/*
 * Builds the message tab in initView from a two-page ViewPager, with the conversation list at 0
 * and close friends at 1. Two tab labels and a sliding indicator are kept in step by selectTab.
 * Both page fragments are created once with this fragment and returned by the adapter, so the
 * public methods can reach the conversation list directly. The menu dialog clears or reads all
 * chats through ChatListRepository and hands multi-select back to the conversation list.
 */
package com.pelvonor.chat.modules.news

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.FragmentNewsBinding
import com.pelvonor.chat.modules.im.repository.ChatListRepository
import com.pelvonor.chat.modules.im.ui.chatlist.ChatListAndTopFragment
import com.pelvonor.chat.modules.search.SearchActivity
import com.pelvonor.chat.refactor.base.BaseBindingFragment
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent

/**
 * The message tab: the conversation list and the close friends as two pages, the search button
 * and the menu (clear all, mark all read, multi-select delete).
 */
class NewsFragment : BaseBindingFragment<FragmentNewsBinding>() {
    private val chatListAndTopFragment = ChatListAndTopFragment()
    private val closeFriendListFragment = CloseFriendListFragment()

    override fun initView() {
        val binding = binding ?: return
        // childFragmentManager is used because the pages live inside this fragment.
        binding.viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2

            override fun getItem(position: Int): Fragment = if (position == 0) chatListAndTopFragment else closeFriendListFragment
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        binding.tab1.setOnClickListener { binding.viewPager.currentItem = 0 }
        binding.tab2.setOnClickListener { binding.viewPager.currentItem = 1 }
        binding.searchButton.setOnClickListener { activity?.let { SearchActivity.startActivity(it, null) } }
        binding.chatMenu.setOnClickListener { showChatMenu() }
        // Tab 0 is styled directly because the pager starts there and fires no selection for it.
        selectTab(0)
    }

    private fun selectTab(position: Int) {
        val binding = binding ?: return
        binding.tab1.setTextColor(resources.getColor(if (position == 0) R.color.black else R.color.gray_3, null))
        binding.tab2.setTextColor(resources.getColor(if (position == 1) R.color.black else R.color.gray_3, null))
        // The indicator shifts by the distance between the two tab centres. With tab1 at left 0,
        // width 100 and tab2 at left 100, width 100, the shift is 150 - 50 = 100. Before layout,
        // all lefts and widths are 0, so the shift is 0.
        binding.indicator.translationX = if (position == 0) 0f else
            (binding.tab2.left + binding.tab2.width / 2f) - (binding.tab1.left + binding.tab1.width / 2f)
    }

    private fun showChatMenu() {
        val repository = ChatListRepository.getInstance()
        ChatMenuListDialog({
            repository.delAllChats(false)
            // After all chats are deleted, a message_change event is posted on LiveDataBus for its
            // observers.
            LiveDataBus.get().with("message_change").postValue(MsgEvent("message_change"))
        }, { repository.readAllChat(false) }).apply {
            clearMoreCallback = { chatListAndTopFragment.clearMore() }
        }.show(childFragmentManager, "ChatMenuListDialog")
    }

    fun scrollToUnread() {
        // Under the resume-only-current behaviour the list is resumed only while its page is
        // current, so the call is skipped otherwise.
        if (chatListAndTopFragment.isResumed) chatListAndTopFragment.scrollToUnread()
    }

    fun setNearCount(nearCount: String) {
        chatListAndTopFragment.setNearCount(nearCount)
    }

    fun showTabMsgGuide() {
        if (chatListAndTopFragment.isResumed) chatListAndTopFragment.guideChat()
    }
}
