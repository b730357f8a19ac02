/*
 * Hosts a top chat fragment and a chat list fragment, placing each into its own layout container
 * when the view is set up; the other public methods forward calls to one of these two children.
 */
package com.pelvonor.chat.modules.im.ui.chatlist

import androidx.fragment.app.Fragment
import com.pelvonor.chat.databinding.FragmentChatListTopBinding
import com.pelvonor.chat.refactor.base.BaseBindingFragment

class ChatListAndTopFragment : BaseBindingFragment<FragmentChatListTopBinding>() {
    val topChatListFragment = ChatTopFragment()
    private val chatListFragment = ChatListFragment()

    override fun initView() {
        super.initView()
        // If binding is null, no child is placed.
        binding?.let {
                setFragment(chatListFragment, it.flChatList.id)
        }
        binding?.let {
                setFragment(topChatListFragment, it.flChatTop.id)
        }


    }

    fun setNearCount(nearCount: String) {
        topChatListFragment.setNearCount(nearCount)
    }

    fun guideChat() {
        chatListFragment.guideChat()
    }

    fun clearMore() {
        chatListFragment.clearMoreMsg()
    }

    fun scrollToUnread() {
        chatListFragment.scrollToUnread()
    }

    fun scrollToTop() {
        chatListFragment.scrollToTop()
    }

    /**
     * Uses childFragmentManager, so the children belong to this fragment; replace removes whatever
     * already occupies the container, and commit schedules the change rather than applying it at
     * once.
     */
    fun setFragment(fragment: Fragment, res: Int) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(res, fragment).commit()
    }
}
