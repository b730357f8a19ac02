package com.pelvonor.chat.modules.im.ui.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.databinding.ChatActivityBinding
import com.pelvonor.chat.databinding.ChatTextLongClickPopMenuBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.model.EmotionList
import com.pelvonor.chat.model.GiftList
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.modules.im.ui.EMOJI_ADD_TAG
import com.pelvonor.chat.modules.im.ui.EmotionListFragment
import com.pelvonor.chat.modules.im.utils.MessageSummary
import com.pelvonor.chat.modules.im.vo.Status
import com.pelvonor.chat.modules.me.MineEmojiActivity
import com.pelvonor.chat.modules.popWindows.bestFriend.BestFriendDialog
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendEnum
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendGiftBean
import com.pelvonor.chat.modules.session.gift.GiftSelectedListener
import com.pelvonor.chat.modules.session.gift.GiftViewPagerFragment
import com.pelvonor.chat.refactor.base.RootActivity
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.event.MsgEvent
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.VoiceRecorder
import io.rong.imlib.RongIMClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * The one-to-one chat: the history with the partner (older pages load when scrolled to the top),
 * the input bar with its panel (voice, photo, video, GIF, gift, phrases) and the emoji panel, the
 * message menu on a long press, and the partner menu (follow, blacklist, delete several, clear
 * history). The chat background, the heart of the friendship and the first-message guide show on
 * top; the partner's read receipts mark the user's messages read. The unsent text is kept as the
 * conversation's draft.
 */
class ChatActivity : BaseActivity() {

    companion object {
        private const val UID = "uid"
        private const val NICKNAME = "nickname"
        private const val AVATAR = "avatar"
        /** What the panel under the input shows. */
        private const val EMOJI = 1
        private const val GIF = 2
        private const val GIFT = 3
        /** The user-msg type of the user's phrases. */
        private const val PHRASE = "pm_text"
        /** The partner hears of the user's typing at most this often; it shows here this long. */
        private const val TYPING_INTERVAL_MS = 3000L
        private const val TYPING_SHOWN_MS = 5000L
        /** The chat whose listeners hear read receipts and recalls: the one on top last. */
        private var listening: ChatActivity? = null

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
    private var panelMode = 0
    private var recorder: MediaRecorder? = null
    private var voiceFile: File? = null
    private var recordStartedAt = 0L
    private var typingSentAt = -TYPING_INTERVAL_MS
    private val typingOver = Runnable { binding.tvStatus.text = "" }
    private var historyIn = false
    private var chatInfoIn = false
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
        viewModel.syncMessages { historyIn = true; readHistory() }
        viewModel.readChat()
        viewModel.getMyVipLevel()
        viewModel.getBG()
        viewModel.getHeartStatus()
        viewModel.getTabMsgGuide()
        viewModel.getDraft(uid) { binding.chatInput.setInputText(it) }
        val input = binding.chatInput
        input.setOnSendListener { viewModel.sendText(it) }
        input.onTyping = {
            val now = SystemClock.elapsedRealtime()
            if (now - typingSentAt >= TYPING_INTERVAL_MS) {
                typingSentAt = now
                viewModel.sendTyping()
            }
        }
        input.voiceButton.setOnClickListener { if (recorder == null) recordVoice() else sendVoice() }
        input.photoButton.setOnClickListener { AppHelper.pickPhotos(this, 1, false, false) { items, _ -> items.firstOrNull()?.let { sendPhoto(it.path) } } }
        input.videoButton.setOnClickListener { AppHelper.pickVideos(this, 1, false, false) { items, _ -> items.firstOrNull()?.let { sendVideo(it.path) } } }
        input.gifButton.setOnClickListener { togglePanel(GIF) }
        input.giftButton.setOnClickListener { togglePanel(GIFT) }
        input.phraseButton.setOnClickListener { showPhrases() }
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnMore.setOnClickListener { showPartnerMenu() }
        findViewById<View>(R.id.emojiButton).setOnClickListener { togglePanel(EMOJI) }
        // The call entry: a video or voice call with the partner, or help; its close button hides it.
        listOf(binding.clChatVideo, binding.ivChatVideo).forEach { entry ->
            entry.setOnClickListener { BestFriendDialog.show(null, this, BestFriendResultListener(this)) }
        }
        binding.ivChatVideoClose.setOnClickListener { binding.clChatVideo.isVisible = false; binding.clChatVideoClose.isVisible = false }
    }

    private fun observe() {
        viewModel.messages.observe(this) { list ->
            // An older page comes in front of the rows held: the row read at the top stays where it was.
            val layout = binding.recyclerView.layoutManager as LinearLayoutManager
            val older = list.size - adapter.itemCount
            val first = layout.findFirstVisibleItemPosition()
            val top = layout.findViewByPosition(first)?.top ?: 0
            val keepPlace = older > 0 && first >= 0 && list.last() == adapter.messages.lastOrNull()
            adapter.setMessages(list)
            if (keepPlace) layout.scrollToPositionWithOffset(first + older, top) else scrollToBottom()
        }
        viewModel.newMessage.observe(this) { message ->
            // A command (the partner's typing) comes without message data: nothing to show.
            if (message.data == null) return@observe
            if (message.uid == uid) showTyping(false)
            if (viewModel.addNewMessage(message)) {
                adapter.add(message)
                scrollToBottom()
                if (message.uid == uid) viewModel.readMessage(message.chat_text_id ?: "")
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
            if (!chatInfoIn) {
                chatInfoIn = true
                readHistory()
            }
        }
        viewModel.messageAction.observe(this) { action ->
            action?.toastMsg?.let { ToastUtils.showToast(it) }
            action?.coinLog?.let {
                binding.coins.text = it.coins.toString()
                binding.linearMyCoins.isVisible = true
            }
            action?.giftData?.effect_pic?.let { binding.chatGiftEffectView.play(it) }
            if (action?.uid == uid) showTyping(true)
        }
        viewModel.fav.observe(this) { ToastUtils.showToast(if (it == 1) R.string.chat_followed else R.string.chat_unfollowed) }
        viewModel.black.observe(this) { ToastUtils.showToast(if (it == 1) R.string.chat_blocked else R.string.chat_unblocked) }
        viewModel.bg.observe(this) { if (it.isNotEmpty()) ImageLoader.displayImage(this, it, binding.bg) }
        viewModel.heartStatusLiveData.observe(this) { showHeart(it) }
        viewModel.tabMsgGuide.observe(this) {
            binding.msgTopNotifyTitle.text = it
            binding.msgTopNotifyTitle.isVisible = it.isNotEmpty()
        }
        viewModel.myVipLevel.observe(this) {
            if (adapter.vipLevel != it) {
                adapter.vipLevel = it ?: "0"
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** The heart of the friendship on top: filled to the percent, with the friend level beside it. */
    private fun showHeart(status: JSONObject) {
        findViewById<View>(R.id.chatRecordTopBar).isVisible = true
        val percent = status.optInt("friend_level_percent")
        binding.waveChatHeart.progress = percent
        binding.tvWaveChatHeartProgress.text = getString(R.string.chat_heart_percent, percent)
        binding.tvChatHeart.text = getString(R.string.chat_heart_level, status.optInt("friend_level"))
    }

    /**
     * The read receipt for the history goes once, when both the history and the chat info are in:
     * receipts go to partners whose app knows them, which the chat info tells.
     */
    private fun readHistory() {
        if (historyIn && chatInfoIn) viewModel.setListRead(uid)
    }

    /** The partner's typing under their name, until their message comes or a few seconds pass. */
    private fun showTyping(typing: Boolean) {
        binding.tvStatus.removeCallbacks(typingOver)
        binding.tvStatus.text = if (typing) getString(R.string.chat_typing) else ""
        if (typing) binding.tvStatus.postDelayed(typingOver, TYPING_SHOWN_MS)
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
            .addMenu(getString(R.string.chat_menu_clear_more)) { deleteSeveral() }
            .addMenu(getString(R.string.chat_clear_history)) {
                viewModel.delAllText()
                adapter.setMessages(emptyList())
            }
            .show(this)
    }

    /** Lets the user tick messages of the chat and deletes those together. */
    private fun deleteSeveral() {
        val messages = adapter.messages.filter { it.sdk_id > 0 && it.data?.data_type != DataType.TIP.value }
        val checked = BooleanArray(messages.size)
        AlertDialog.Builder(this)
            .setTitle(R.string.chat_menu_clear_more)
            .setMultiChoiceItems(messages.map { MessageSummary.getSummary(it.data) }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(R.string.delete) { _, _ -> viewModel.delMoreMessage(messages.filterIndexed { index, _ -> checked[index] }) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Shows the panel under the input, or hides it when it shows the same already: the user's own
     * emoji (chat/expression-list) after an add tile, only their GIFs, or the gift pages.
     */
    private fun togglePanel(mode: Int) {
        val panel = findViewById<View>(R.id.emojiPanel)
        panel.isVisible = !(panel.isVisible && panelMode == mode)
        if (!panel.isVisible) return
        binding.chatInput.closePanel()
        panelMode = mode
        if (mode == GIFT) {
            val gifts = GiftViewPagerFragment.newInstance(uid, "chat", 0)
            gifts.setCurrentSelectedList(listOf())
            gifts.setGiftSelectedListener(object : GiftSelectedListener {
                override fun onGiftSelected(giftId: String, name: String, price: Int) = showGiftMenu(GiftList.GiftItem(giftId, price, name, "", 1, "", ""))
            })
            supportFragmentManager.beginTransaction().replace(R.id.emojiPanel, gifts).commitNow()
            return
        }
        val fragment = emotionFragment ?: EmotionListFragment().also {
            it.onEmotionClick = { emotion ->
                when {
                    emotion.id == EMOJI_ADD_TAG -> startActivity(Intent(this, MineEmojiActivity::class.java))
                    panelMode == GIF -> viewModel.sendGifFace(emotion.id.toString(), emotion.file)
                    else -> viewModel.sendEmotion(emotion)
                }
            }
            emotionFragment = it
        }
        if (supportFragmentManager.findFragmentById(R.id.emojiPanel) !== fragment) {
            supportFragmentManager.beginTransaction().replace(R.id.emojiPanel, fragment).commitNow()
        }
        val request = RetrofitManager.getService(BaituApiService::class.java)?.getMineEmoji() ?: return
        RetrofitManager.performRequest(request) { data ->
            val items = JSONArray(data ?: "[]")
            val emoji = (0 until items.length()).map { index ->
                val item = items.getJSONObject(index)
                EmotionList.Data.DataList(item.optString("icon"), item.optString("icon"), item.optInt("id"), "")
            }
            if (mode == GIF) fragment.setDatas(emoji.filter { it.file.endsWith(".gif") }, false) else fragment.setDatas(emoji, true)
        }
    }

    /** A gift picked on the gift page: give it to the partner or ask them for it. */
    private fun showGiftMenu(gift: GiftList.GiftItem) {
        PopMenuView.getInstance()
            .setHasCancelItem(true)
            .addMenu(getString(R.string.chat_gift_give, gift.name, gift.price)) { viewModel.sendGift(gift, 1) }
            .addMenu(getString(R.string.chat_gift_ask, gift.name)) { viewModel.demandGift(gift) }
            .show(this)
    }

    /**
     * The user's phrases (a tap sends one) and, with text typed, an item that saves the text as a
     * phrase; with neither, a hint tells how to save one.
     */
    private fun showPhrases() {
        val request = RetrofitManager.getService(BaituApiService::class.java)?.getGreeting(PHRASE) ?: return
        RetrofitManager.performRequest(request) { data ->
            val phrases = JSONObject(data ?: "{}").optJSONArray("list") ?: JSONArray()
            val typed = binding.chatInput.getInputText()
            if (phrases.length() == 0 && typed.isBlank()) return@performRequest ToastUtils.showToast(R.string.chat_phrase_guide)
            val menu = PopMenuView.getInstance().setHasCancelItem(true)
            for (index in 0 until phrases.length()) {
                val phrase = phrases.getJSONObject(index).optString("content")
                menu.addMenu(phrase) { viewModel.sendText(phrase) }
            }
            if (typed.isNotBlank()) menu.addMenu(getString(R.string.chat_phrase_add, typed)) {
                viewModel.addPhrase(typed)
                // A user who has saved a phrase needs the phrase guide no more.
                viewModel.setPhraseGuideState(0)
            }
            menu.show(this)
        }
    }

    /** Starts recording a voice message once the microphone may be used; VoiceSendingView shows meanwhile. */
    private fun recordVoice() {
        PermissionUtil.requestPermissions(R.string.record_permission_hint, ActivityPermissionRequest.SEND_VOICE) { granted ->
            if (!granted || recorder != null) return@requestPermissions
            val file = File.createTempFile("voice", ".m4a", cacheDir)
            recorder = VoiceRecorder.start(file)
            voiceFile = file
            recordStartedAt = SystemClock.elapsedRealtime()
            binding.voiceSendingView.setText(R.string.chat_voice_recording)
            binding.voiceSendingView.isVisible = true
            binding.chatInput.voiceButton.setText(R.string.widget_chat_voice_send)
        }
    }

    /** Stops the recording and sends it with its length in seconds; with send false it is dropped. */
    private fun sendVoice(send: Boolean = true) {
        val recorder = recorder ?: return
        this.recorder = null
        val seconds = maxOf(1, (SystemClock.elapsedRealtime() - recordStartedAt) / 1000)
        val recorded = VoiceRecorder.stop(recorder)
        binding.voiceSendingView.isVisible = false
        binding.chatInput.voiceButton.setText(R.string.widget_chat_voice)
        if (send && recorded) viewModel.sendAudio(voiceFile!!.absolutePath, seconds)
    }

    private fun sendPhoto(path: String) {
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, size)
        viewModel.sendLocalPhoto(path, maxOf(0, size.outWidth), maxOf(0, size.outHeight))
    }

    /** Sends a picked video with its length in seconds, its size and its first frame as the cover (none when no frame was written). */
    private fun sendVideo(path: String) {
        val cover = File(cacheDir, "cover_" + File(path).name + ".jpg")
        val retriever = MediaMetadataRetriever()
        var seconds = 0L
        var width = 0
        var height = 0
        var written = false
        try {
            retriever.setDataSource(path)
            seconds = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0) / 1000
            width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            written = retriever.frameAtTime?.let { frame -> FileOutputStream(cover).use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) } } == true
        } catch (e: RuntimeException) {
            // a video the device can't read goes without length, size and cover
        } finally {
            retriever.release()
        }
        viewModel.sendLocalVideo(path, if (written) cover.absolutePath else "", seconds.toString(), width, height)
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

    /**
     * The chat on top hears the partner's read receipts (the user's messages sent until then are
     * read) and recalls.
     */
    override fun onResume() {
        super.onResume()
        listening = this
        RongCloudHelper.setReadReceiptListener { sentTime, targetId ->
            if (targetId == uid) {
                adapter.messages.filter { it.uid == Login.uid && it.sdk_id > 0 && it.created_at_ms <= sentTime && it.state != MessageState.READ.ordinal }
                    .forEach { viewModel.setReadState(it.sdk_id) }
            }
        }
        RongCloudHelper.addRecallListener { message, notice ->
            if (message.targetId == uid) {
                val content = RongCloudHelper.getMessageContentStr(notice.originalMessageContent) ?: ""
                viewModel.replaceMessage(Message(sdk_id = message.messageId), RongCloudHelper.getRecallTip(content, message.sentTime, message.messageId))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.addDraft(binding.chatInput.getInputText())
        viewModel.readChat()
        LiveDataBus.get().with("message_change").postValue(MsgEvent("message_change"))
    }

    override fun onDestroy() {
        // The listeners hold this screen; a chat on top since then holds them instead.
        if (listening == this) {
            listening = null
            RongIMClient.setReadReceiptListener(null)
            RongIMClient.setOnRecallMessageListener(null)
        }
        sendVoice(false)
        viewModel.cleanLiveDate()
        viewModel.onDestroy()
        super.onDestroy()
    }
}
