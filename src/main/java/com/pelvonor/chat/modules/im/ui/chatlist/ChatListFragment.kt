/*
 * Shows the conversation list, loading chats from ChatListViewModel page by page and merging each
 * emission of chatsAndSystem into the local conversationList. A first load or a refresh replaces
 * the list; a load-more appends to it, keyed by the last_time of the previous page. Message bus
 * events and pin or delete actions reload from the start. A multi-select delete mode is shared
 * with MainActivity, and checked rows are kept across reloads through the deleteChatList snapshot.
 */
package com.pelvonor.chat.modules.im.ui.chatlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.databinding.ChatListFragmentBinding
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.UploadActionUtils
import com.pelvonor.chat.utils.LinearLayoutManagerSmooth
import com.pelvonor.chat.utils.OtherUtils
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide
import com.qw.curtain.lib.ViewGetter
import com.qw.curtain.lib.shape.RoundShape

class ChatListFragment : Fragment() {

    private lateinit var binding: ChatListFragmentBinding

    private val viewModel by viewModels<ChatListViewModel>()
    private var chatListAdapter: ChatListAdapter? = null
    /**
     * Set to true just before a paged request so that the next emission is appended instead of
     * replacing the list; it is reset once that emission is merged.
     */
    private var isLoadMore = false
    /**
     * Holds the last_time of the final chat of the latest page when that page had at least 100
     * items, and 0 otherwise; a value of 0 stops further paging.
     */
    private var lastMs = 0L

    private var isRefreshOnline = false //首次加载的时候去刷新下在线状态
    /**
     * Index in conversationList of the last chat in the latest page whose uid parses to a number
     * above 1000; guideChat highlights this row and does nothing while it is 0.
     */
    private var userChatPosition = 0
    /**
     * The chat that was at index 0 after the previous update, used to detect when the top row is
     * replaced.
     */
    private var firstChat: Chat? = null
    /**
     * Set by a pin tap on a chat that is already pinned; the next non-empty update scrolls to the
     * top once and then clears it.
     */
    var cancelSort = false
    private val conversationList = arrayListOf<Chat>()
    /**
     * Map of uid to checked state, saved by refreshMsg while delete mode is on so that the checks
     * survive a reload.
     */
    private val deleteChatList: MutableMap<String, Boolean> = LinkedHashMap()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChatListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows the loading animation; the observer hides it on its first emission, whatever the
        // result.
        loadingAnim()
        chatListAdapter = ChatListAdapter(chatClickCallBack, chatTopClickCallBack, chatDelClickCallBack)
        viewModel.getChatList()
        binding.chatList.layoutManager = LinearLayoutManagerSmooth(context)
        binding.chatList.adapter = chatListAdapter
        UploadActionUtils.addAction("message:list", "消息-列表", "click")
        viewModel.chatsAndSystem.observe(viewLifecycleOwner) { chatsAndSystem ->
            binding.conversationLoadingLayout.visibility = View.GONE
            chatsAndSystem?.let {
                // An empty page during load-more skips this block, so isLoadMore stays true and
                // lastMs stays unchanged. An empty first page still clears the list.
                if (it.isNotEmpty() || !isLoadMore) {
                    if (!isLoadMore)
                        conversationList.clear()
                    // Restores checks from the snapshot onto matching incoming chats before they
                    // are added.
                    if (deleteChatList.isNotEmpty()) {
                        for (message in it) {
                            if (deleteChatList.containsKey(message.uid)) {
                                val isCheck = deleteChatList[message.uid]
                                message.isChoiceCheck = isCheck!!
                            }
                        }
                    }
                    conversationList.addAll(it)
                    isLoadMore = false
                    // 取消置顶后滚动回顶部
                    if (conversationList.isNotEmpty() && cancelSort) {
                        cancelSort = false
                        binding.chatList.scrollToPosition(0)
                    }
                    // toInt throws on a non-numeric uid, which ends the loop early. Example: the
                    // list now has 25 items after a page of 5 items, and index 2 of that page has
                    // uid 1005, so the position is 25 - 5 + 2 = 22.
                    try {
                        for (item in it) {
                            if (item.uid.toInt() > 1000) {
                                userChatPosition = conversationList.size - it.size + it.indexOf(item)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    chatListAdapter?.setChatList(conversationList)
                    firstItemReplacedScrollDown(conversationList)
                    // Online state is refreshed here only once, after the first merged update;
                    // after that it comes from idle scrolls and onResume.
                    if (!isRefreshOnline) {
                        viewModel.refreshOnlineState(binding.chatList, false)
                        isRefreshOnline = true
                    }
                    // Example: a page of 100 chats makes the next request start from the last_time
                    // of its final chat, while a page of 40 chats sets 0 and ends paging.
                    lastMs = if (it.size >= 100) {
                        it.last().last_time
                    } else 0
                }
                // The empty view is updated on every non-null emission, including skipped
                // load-more pages.
                binding.includeEmpty.emptyLayout.visibility = if (conversationList.isEmpty()) View.VISIBLE else View.GONE
            }
        }

        binding.chatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Guards the binding because this listener can fire from any idle scroll.
                    if (this@ChatListFragment::binding.isInitialized) {
                        viewModel.refreshOnlineState(binding.chatList, false)
                    }
                    chatListAdapter?.let {
                        // Requests the next page only when the last adapter item is visible and a
                        // page boundary is known.
                        if (lastVisibleItemPosition == it.itemCount - 1 && lastMs > 0) {
                            isLoadMore = true
                            viewModel.getChatList(lastMs);
                        }
                    }
                }
            }
        })

        chatListAdapter?.setMoreSelectClickCallBack { isChecked, checkCounts ->
            (activity as? MainActivity)?.showDeleteChatBtnFocus(isChecked, checkCounts)
        }
        LiveDataBus.get().with("message_receive", MsgEvent::class.java).observe(viewLifecycleOwner) {
            LoggUtil.logDebug("receiver new message in Conversation List")
            refreshMsg()
        }

        LiveDataBus.get().with("message_change", MsgEvent::class.java).observe(viewLifecycleOwner) {
            LoggUtil.logDebug("refresh Conversation List")
            refreshMsg()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the view model's refresh state and refreshes online status each time the fragment
        // returns to the foreground.
        viewModel.resetRefresh()
        viewModel.refreshOnlineState(binding.chatList, false)
    }

    /**
     * Ignores taps unless the fragment is at least STARTED; otherwise it marks the chat read
     * before opening ChatActivity.
     */
    private val chatClickCallBack: (Chat) -> Unit = {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            activity?.let { activity ->
                viewModel.readChat(it.uid)
                ChatActivity.toChat(activity, it.uid, it.nickname, it.avatar)
            }
        }
    }

    private val chatTopClickCallBack: (Chat) -> Unit = {
        cancelSort = (it.sort != 0)
        viewModel.sortChat(it)
    }

    private val chatDelClickCallBack: (Chat) -> Unit = {
        viewModel.delChat(it)
    }

    fun guideChat() {
        try {
            // The guide is shown only when more than one row view is laid out.
            if (binding.chatList.layoutManager != null && (binding.chatList.layoutManager)!!.childCount > 1) { //聊天大于1个
                if (userChatPosition == 0) {
                    return
                }

                val holder = ViewGetter.getFromRecyclerView(binding.chatList, userChatPosition)
                // Returns without showing anything if the row at userChatPosition has no holder or
                // lacks itemLayout.
                val view = holder?.findViewById<View>(R.id.itemLayout) ?: return

                val curtain = Curtain(this)
                    .setCurtainColor(ContextCompat.getColor(requireActivity(), R.color.black80))
                    .withShape(view, RoundShape(0f))
                    .withPadding(view, OtherUtils.dpToPx(8))
                    .setTopView(R.layout.layout_guide_chat_list)
                    .setCallBack(object : Curtain.CallBack {
                        override fun onShow(curtain: IGuide) {
                        }

                        override fun onDismiss(curtain: IGuide) {
                        }
                    })
                curtain.show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 刷新消息列表
     */
    fun refreshMsg() {
        // Both branches clear the list and reload from the start with isLoadMore unchanged; in
        // delete mode the current checks are saved first so the observer can reapply them.
        if (chatListAdapter != null && chatListAdapter!!.isShowDeleteMsg) {
            for (item in conversationList) {
                deleteChatList.put(item.uid, item.isChoiceCheck)
            }
            conversationList.clear()
            viewModel.getChatList()
        } else {
            conversationList.clear() //这边是收到消息了会多次刷新。 所以为了排序需要先删除所有列表再loadmore
            viewModel.getChatList()
        }
    }

    /**
     * Leaving the screen ends delete mode and drops the saved checks.
     */
    override fun onPause() {
        hideDeleteMsg()
        (activity as? MainActivity)?.showDeleteChat(false)
        super.onPause()
    }

    private fun hideDeleteMsg() {
        chatListAdapter?.showDeleteMsg(false)
        deleteChatList.clear()
    }

    fun clearMoreMsg() {
        // Does nothing if delete mode is already on, so listeners are registered only when it is
        // entered.
        if (chatListAdapter != null && chatListAdapter!!.isShowDeleteMsg) return

        chatListAdapter?.showDeleteMsg(true)
        (activity as? MainActivity)?.let { activity ->
            activity.showDeleteChat(true)
            activity.showDeleteChatBtnFocus(false, 0)
            activity.setCompleteListener {
                hideDeleteMsg()
                activity.showDeleteChat(false)
            }
            // Hides the delete bar first. With nothing selected it exits delete mode; otherwise it
            // asks for confirmation, and dismissing the menu exits delete mode whether or not the
            // delete ran.
            activity.setDeleteListener {
                activity.showDeleteChat(false)

                if (chatListAdapter?.selected.isNullOrEmpty()) {
                    hideDeleteMsg()
                    return@setDeleteListener
                }

                PopMenuView.getInstance()
                    .setHasCancelItem(true)
                    .addMenu(getString(R.string.sure_delete)){
                        chatListAdapter?.selected?.let { viewModel.delChat(it) }
                    }
                    .setOnDismissListener {
                        hideDeleteMsg()
                    }
                    .show(activity)
            }
        }
    }

    /**
     * 滚动到未读消息
     */
    fun scrollToUnread() {
        val layoutManager = binding.chatList.layoutManager as LinearLayoutManager
        val firstPosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()

        // The view model chooses the target position from the range of fully visible rows.
        binding.chatList.smoothScrollToPosition(viewModel.getUnreadPosition(firstPosition, lastPosition))
    }

    companion object {
        const val TAG = "ChatListFragment"
    }

    private fun loadingAnim() {
        binding.conversationLoadingLayout.visibility = View.VISIBLE
        activity?.let {
            ImageLoader.displayAnimatedWebp(it, R.drawable.webp_loading_colours, binding.conversationLoadingImage)
        }
    }

    /**
     * 第一条消息发生变化
     */
    private fun firstItemReplacedScrollDown(chatList: List<Chat>) {
        if (chatList.isEmpty()) {
            return
        }

        val chat = chatList[0]
        if (firstChat != null && firstChat!!.uid != chat.uid) {
            binding.chatList.smoothScrollBy(0, -OtherUtils.dpToPx(70))
        }
        firstChat = chat
    }

    fun scrollToTop() {
        binding.chatList.scrollToPosition(0)
    }
}
