package com.pelvonor.chat.modules.im.ui.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.databinding.ChatActivityBinding
import com.pelvonor.chat.databinding.ChatTextLongClickPopMenuBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.modules.im.ui.EMOJI_ADD_TAG
import com.pelvonor.chat.modules.im.ui.EmotionListFragment
import com.pelvonor.chat.modules.im.vo.Status
import com.pelvonor.chat.modules.me.MineEmojiActivity
import com.pelvonor.chat.modules.popWindows.bestFriend.BestFriendDialog
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendEnum
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendGiftBean
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import org.json.JSONArray

/**
 * The one-to-one chat: the history with the partner (older pages load when scrolled to the top),
 * the input bar with the emoji panel, the message menu on a long press, and the partner menu
 * (follow, blacklist, clear history). The unsent text is kept as the conversation's draft.
 */
class ChatActivity : BaseActivity() {

    companion object {
        private const val UID = "uid"
        private const val NICKNAME = "nickname"
        private const val AVATAR = "avatar"

        @JvmStatic
        @JvmOverloads
        fun toChat(context: Context, uid: String, nickname: String? = null, avatar: String? = null) {
            val intent = Intent(context, ChatActivity::class.java)
                .putExtra(UID, uid).putExtra(NICKNAME, nickname).putExtra(AVATAR, avatar)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ChatActivityBinding
    private val viewModel by viewModels<ChatViewModel>()
    private val adapter = MessageAdapter(::showMessageMenu)
    private var emotionFragment: EmotionListFragment? = null
    var uid = ""
    var detainShowing = false
    private var nickname = ""
    private var avatar = ""

    fun getIdentify(): String = uid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChatActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.DARK)
        uid = intent.getStringExtra(UID) ?: ""
        showPartner(intent.getStringExtra(NICKNAME) ?: "", intent.getStringExtra(AVATAR) ?: "")
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) viewModel.loadMore {}
            }
        })
        observe()
        viewModel.uid = uid
        viewModel.loadMore {}
        viewModel.readChat()
        viewModel.getMyVipLevel()
        viewModel.getDraft(uid) { binding.chatInput.setInputText(it) }
        binding.chatInput.setOnSendListener { viewModel.sendText(it) }
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnMore.setOnClickListener { showPartnerMenu() }
        findViewById<View>(R.id.emojiButton).setOnClickListener { toggleEmojiPanel() }
        // The call entry: a video or voice call with the partner, or help; its close button hides it.
        listOf(binding.clChatVideo, binding.ivChatVideo).forEach { entry ->
            entry.setOnClickListener { BestFriendDialog.show(null, this, BestFriendResultListener(this)) }
        }
        binding.ivChatVideoClose.setOnClickListener { binding.clChatVideo.isVisible = false; binding.clChatVideoClose.isVisible = false }
        RongCloudHelper.addRecallListener { message, notice ->
            if (message.targetId == uid) {
                val content = RongCloudHelper.getMessageContentStr(notice.originalMessageContent) ?: ""
                viewModel.replaceMessage(Message(sdk_id = message.messageId), RongCloudHelper.getRecallTip(content, message.sentTime, message.messageId))
            }
        }
    }

    private fun observe() {
        viewModel.messages.observe(this) { list ->
            adapter.setMessages(list)
            scrollToBottom()
        }
        viewModel.newMessage.observe(this) { message ->
            if (viewModel.addNewMessage(message)) {
                adapter.add(message)
                scrollToBottom()
            }
        }
        viewModel.updateMessage.observe(this) { (newMessage, oldMessage) ->
            oldMessage?.let { viewModel.updateMessage(it, newMessage) }
            adapter.replace(oldMessage, newMessage)
            if (newMessage.state != MessageState.FAILURE.ordinal) viewModel.showVipTip(uid, newMessage.sdk_id)
        }
        viewModel.chatInfo.observe(this) { resource ->
            val info = resource.data?.takeIf { resource.status == Status.SUCCESS } ?: return@observe
            showPartner(info.remark_name?.takeIf { it.isNotEmpty() } ?: info.nickname ?: nickname, info.avatar ?: avatar)
            binding.tvOnline.text = if (info.is_online == 1) getString(R.string.chat_online) else ""
            binding.cityDistance.text = info.distance_text ?: ""
        }
        viewModel.messageAction.observe(this) { action ->
            action?.toastMsg?.let { ToastUtils.showToast(it) }
            action?.coinLog?.let { binding.coins.text = it.coins.toString() }
            action?.giftData?.effect_pic?.let { binding.chatGiftEffectView.play(it) }
        }
        viewModel.fav.observe(this) { ToastUtils.showToast(if (it == 1) R.string.chat_followed else R.string.chat_unfollowed) }
        viewModel.black.observe(this) { ToastUtils.showToast(if (it == 1) R.string.chat_blocked else R.string.chat_unblocked) }
    }

    private fun showPartner(name: String, picture: String) {
        nickname = name
        avatar = picture
        adapter.avatar = picture
        binding.tvTitle.text = name
        ImageLoader.displayImage(this, picture, binding.avatar)
    }

    private fun scrollToBottom() {
        if (adapter.itemCount > 0) binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    /** The long-press menu of a message; mode holds the LongClickPopWindow items it offers. */
    private fun showMessageMenu(view: View, message: Message, mode: Int) {
        LongClickPopWindow(mode, ChatTextLongClickPopMenuBinding.inflate(layoutInflater)) { item ->
            when (item) {
                LongClickPopWindow.COPY -> (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("message", message.data?.content ?: ""))
                LongClickPopWindow.DELETE -> viewModel.delMessage(message)
                LongClickPopWindow.RECALL -> viewModel.recall(message)
                LongClickPopWindow.ADD_FACE -> viewModel.addMineEmoji(message.data?.filename)
                LongClickPopWindow.REPEAT -> viewModel.repeatMessage(message)
            }
        }.show(view)
    }

    private fun showPartnerMenu() {
        PopMenuView.getInstance()
            .setHasCancelItem(true)
            .addMenu(getString(if (viewModel.getFav() == 1) R.string.chat_unfollow else R.string.chat_follow)) { viewModel.fav() }
            .addMenu(getString(if (viewModel.getBlack() == 1) R.string.chat_unblock else R.string.chat_block)) { viewModel.black() }
            .addMenu(getString(R.string.chat_clear_history)) {
                viewModel.delAllText()
                adapter.setMessages(emptyList())
            }
            .show(this)
    }

    /** Shows or hides the emoji panel: the user's own emoji (chat/expression-list) after an add tile. */
    private fun toggleEmojiPanel() {
        val panel = findViewById<View>(R.id.emojiPanel)
        panel.isVisible = !panel.isVisible
        if (!panel.isVisible) return
        val fragment = emotionFragment ?: EmotionListFragment().also {
            it.onEmotionClick = { emotion ->
                if (emotion.id == EMOJI_ADD_TAG) startActivity(Intent(this, MineEmojiActivity::class.java)) else viewModel.sendEmotion(emotion)
            }
            supportFragmentManager.beginTransaction().replace(R.id.emojiPanel, it).commitNow()
            emotionFragment = it
        }
        val request = RetrofitManager.getService(BaituApiService::class.java)?.getMineEmoji() ?: return
        RetrofitManager.performRequest(request) { data ->
            val items = JSONArray(data ?: "[]")
            fragment.setDatas((0 until items.length()).map { index ->
                val item = items.getJSONObject(index)
                EmotionList.Data.DataList(item.optString("icon"), item.optString("icon"), item.optInt("id"), "")
            }, true)
        }
    }

    fun setInputText(text: String) {
        binding.chatInput.setInputText(text)
    }

    fun callVideo() {
        AVChatManager.call(this, uid.toIntOrNull() ?: 0, avatar, nickname, AVChatManager.AV_CHAT_VIDEO, "chat")
    }

    fun callSound() {
        AVChatManager.call(this, uid.toIntOrNull() ?: 0, avatar, nickname, AVChatManager.AV_CHAT_AUDIO, "chat")
    }

    /** The best-friend request's answer: send the asked gift, or open the help page. */
    fun miYouCallbacck(bean: NewRequireBestFriendGiftBean?, type: NewRequireBestFriendEnum) {
        when (type) {
            NewRequireBestFriendEnum.SEND_GIFT -> bean?.let { viewModel.sendGift(it, 1) }
            NewRequireBestFriendEnum.HELP -> H5.help()
        }
    }

    fun closeActivity() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        viewModel.addDraft(binding.chatInput.getInputText())
        viewModel.readChat()
        LiveDataBus.get().with("message_change").postValue(MsgEvent("message_change"))
    }

    override fun onDestroy() {
        viewModel.cleanLiveDate()
        viewModel.onDestroy()
        super.onDestroy()
    }
}
