package com.pelvonor.chat.modules.im.ui.chat

import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.ui.EmotionListFragment
import com.pelvonor.chat.modules.me.MineEmojiActivity
import com.pelvonor.chat.modules.im.ui.chat.viewholder.BaseMessageViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.EmotionViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.GifFaceViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.TipViewHolder
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun openChat(with: ChatUsers.User): ChatActivity = chatScreen(with).get()

    /** The chat screen as ChatActivity.toChat(uid) starts it from another screen. */
    private fun chatScreen(with: ChatUsers.User): ActivityController<ChatActivity> {
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ChatActivity.toChat(home, with.uid)
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /** Taps the item of the partner menu (top right) and answers the toast that follows. */
    private fun partnerMenu(chat: ChatActivity, item: String): String? {
        ShadowToast.reset()
        TestHost.tap(chat.findViewById(R.id.btnMore))
        ChatUsers.tapInDialog(item)
        TestHost.idleUntil(3000) { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun adapter(chat: ChatActivity) = chat.findViewById<RecyclerView>(R.id.recyclerView).adapter as MessageAdapter

    /** The row holder at position, after a layout pass. */
    private fun holder(chat: ChatActivity, position: Int): BaseMessageViewHolder {
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position) as BaseMessageViewHolder
    }

    private fun position(chat: ChatActivity, test: (Message) -> Boolean): Int {
        var found = -1
        TestHost.idleUntil { found = adapter(chat).messages.indexOfFirst(test); found >= 0 }
        return found
    }

    /** Long-presses the message's bubble and taps the menu item with the id. */
    private fun menu(chat: ChatActivity, position: Int, item: Int) {
        val row = holder(chat, position).binding
        (if (row.rightPanel.isShown) row.rightMessage else row.leftMessage).performLongClick()
        TestHost.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val offered = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(item)
        assertEquals("menu item offered", View.VISIBLE, offered.visibility)
        TestHost.tap(offered)
    }

    private fun send(chat: ChatActivity, text: String) {
        val input = chat.findViewById<ChatInput>(R.id.chatInput)
        TestHost.type(input.editText, text)
        TestHost.tap(input.getChildAt(1) as TextView)
    }

    @Test
    fun textSentInTheChatReachesThePeerAsUnreadConversation() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        send(chat, "hello bob")
        assertTrue(TestHost.idleUntil {
            adapter(chat).messages.any { it.data?.content == "hello bob" && it.state == MessageState.NORMAL.ordinal && it.sdk_id > 0 }
        })
        chat.finish()
        ChatUsers.login(backend, "13800000002")
        var unread = 0
        assertTrue(TestHost.idleUntil { RongCloudHelper.getConversationUnread(ann.uid) { unread = it }; unread == 1 })
        val again = openChat(ann)
        assertTrue(TestHost.idleUntil { adapter(again).messages.any { it.data?.content == "hello bob" } })
    }

    @Test
    fun peerMessageShowsInTheOpenChat() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val screen = chatScreen(bob)
        val chat = screen.get()
        ChatUsers.sendText(backend, bob, ann, "hi ann")
        assertTrue(TestHost.idleUntil { adapter(chat).messages.any { it.data?.content == "hi ann" } })
        assertEquals(bob.uid, adapter(chat).messages.last().uid)
        screen.pause()
        var unread = -1
        assertTrue(TestHost.idleUntil { RongCloudHelper.getConversationUnread(bob.uid) { unread = it }; unread == 0 })
    }

    @Test
    fun emojiPanelSendsAnEmotionAndGifFacesShow() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        ChatUsers.post(backend, "user-msg/create?uid=${ann.uid}&token=${ann.token}", "type=expression&content=emoji/cat.png")
        val chat = openChat(bob)
        TestHost.tap(chat.findViewById(R.id.emojiButton))
        val panel = chat.supportFragmentManager.findFragmentById(R.id.emojiPanel) as EmotionListFragment
        assertTrue(TestHost.idleUntil { panel.getDatas().size == 2 })
        val grid = panel.requireView() as RecyclerView
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 800)
        val cat = grid.findViewHolderForAdapterPosition(1)!!.itemView
        cat.performLongClick()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
        TestHost.tap(cat)
        val sent = position(chat) { it.data?.data_type == "emotion" && it.data?.filename == "emoji/cat.png" && it.sdk_id > 0 }
        assertTrue(holder(chat, sent) is EmotionViewHolder && holder(chat, sent).binding.rightPanel.isShown)
        ChatUsers.post(backend, "chat/send?uid=${bob.uid}&token=${bob.token}", "to_uid=${ann.uid}&msg_type=gif&content={\"type\":\"gif_face\",\"gif_id\":\"7\",\"filename\":\"gif/wave.gif\"}")
        val gif = position(chat) { it.data?.data_type == "gif_face" }
        assertTrue(holder(chat, gif) is GifFaceViewHolder && holder(chat, gif).binding.leftPanel.isShown)
        menu(chat, gif, R.id.textView4)
        TestHost.tap(chat.findViewById(R.id.emojiButton))
        TestHost.tap(chat.findViewById(R.id.emojiButton))
        assertTrue(TestHost.idleUntil { panel.getDatas().map { it.file }.drop(1) == listOf("emoji/cat.png", "gif/wave.gif") })
        grid.layout(0, 0, 1080, 800)
        TestHost.tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(MineEmojiActivity::class.java.name, shadowOf(chat).nextStartedActivity.component!!.className)
    }

    @Test
    fun messageMenuCopiesDeletesAndRecallsWithReEdit() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        send(chat, "first")
        val vip = position(chat) { it.data?.isShowVipTip == true }
        assertEquals("Open VIP to see whether your messages were read", holder(chat, vip).binding.systemMessage.text.toString())
        send(chat, "second")
        menu(chat, position(chat) { it.data?.content == "first" && it.sdk_id > 0 }, R.id.textView)
        val clipboard = chat.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("first", clipboard.primaryClip!!.getItemAt(0).text.toString())
        menu(chat, position(chat) { it.data?.content == "first" }, R.id.textView2)
        assertTrue(TestHost.idleUntil { adapter(chat).messages.none { it.data?.content == "first" } })
        menu(chat, position(chat) { it.data?.content == "second" && it.sdk_id > 0 }, R.id.textView5)
        val tip = holder(chat, position(chat) { it.data?.isRecallMessage == true })
        assertTrue(tip is TipViewHolder)
        val text = tip.binding.systemMessage.text as Spanned
        assertEquals("You recalled a message Re-edit", text.toString())
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(tip.binding.systemMessage)
        assertEquals("second", chat.findViewById<ChatInput>(R.id.chatInput).getInputText())
        ChatUsers.post(backend, "chat/send?uid=${bob.uid}&token=${bob.token}", "to_uid=${ann.uid}&msg_type=text&content={\"data_type\":\"notice\",\"tips_content\":\"Be <b>kind</b>\"}")
        assertEquals("Be kind", holder(chat, position(chat) { it.data?.data_type == "notice" }).binding.systemMessage.text.toString())
    }

    @Test
    fun partnerMenuFollowsBlacklistsAndClearsHistoryAndTheDraftStays() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val screen = chatScreen(bob)
        val chat = screen.get()
        assertTrue(TestHost.idleUntil { chat.findViewById<TextView>(R.id.tv_title).text == "User${bob.uid}" })
        send(chat, "hello")
        position(chat) { it.data?.content == "hello" && it.sdk_id > 0 }
        assertEquals("Followed", partnerMenu(chat, "Follow"))
        assertEquals("Unfollowed", partnerMenu(chat, "Unfollow"))
        assertEquals("Added to the blacklist", partnerMenu(chat, "Blacklist"))
        assertTrue(ChatUsers.sendText(backend, bob, ann, "hey").contains("user_block"))
        partnerMenu(chat, "Clear chat history")
        assertEquals(0, adapter(chat).itemCount)
        TestHost.type(chat.findViewById<ChatInput>(R.id.chatInput).editText, "see you")
        screen.pause().stop().destroy()
        val again = openChat(bob)
        assertTrue(TestHost.idleUntil { again.findViewById<ChatInput>(R.id.chatInput).getInputText() == "see you" })
        assertTrue(adapter(again).messages.none { it.data?.content == "hello" })
    }

    @Test
    fun sendRefusedByTheServerIsMarkedFailedAndResendsFromTheMenu() {
        val ann = ChatUsers.login(backend, "13800000001")
        val bob = ChatUsers.login(backend, "13800000002")
        ChatUsers.post(backend, "user-blacklist/create?uid=${bob.uid}&token=${bob.token}", "uid=${ann.uid}")
        ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        send(chat, "are you there")
        val failed = position(chat) { it.data?.content == "are you there" && it.state == MessageState.FAILURE.ordinal }
        assertTrue(holder(chat, failed).binding.sendError.isShown)
        ChatUsers.post(backend, "user-blacklist/delete?uid=${bob.uid}&token=${bob.token}", "uid=${ann.uid}")
        menu(chat, failed, R.id.textView3)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(TestHost.idleUntil {
            adapter(chat).messages.filter { it.data?.content == "are you there" }.map { it.state } == listOf(MessageState.NORMAL.ordinal)
        })
    }

    @Test
    fun historyLoadsHundredAtATimeAndOlderOnesAtTheTop() {
        val ann = ChatUsers.login(backend, "13800000001")
        val bob = ChatUsers.login(backend, "13800000002")
        (1..105).forEach { ChatUsers.sendText(backend, bob, ann, "m$it") }
        ChatUsers.login(backend, "13800000001")
        var unread = 0
        TestHost.idleUntil { RongCloudHelper.getConversationUnread(bob.uid) { unread = it }; unread == 105 }
        val chat = openChat(bob)
        assertTrue(TestHost.idleUntil { adapter(chat).itemCount == 100 })
        assertEquals("m6", adapter(chat).messages.first().data?.content)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        holder(chat, 99)
        list.smoothScrollToPosition(0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertTrue(TestHost.idleUntil { adapter(chat).itemCount == 105 })
        assertEquals((1..105).map { "m$it" }, adapter(chat).messages.map { it.data?.content })
    }

    @Test
    fun vipTipAndRecallTipStayInTheHistory() {
        val bob = ChatUsers.login(backend, "13800000002")
        ChatUsers.login(backend, "13800000001")
        val screen = chatScreen(bob)
        send(screen.get(), "first")
        position(screen.get()) { it.data?.isShowVipTip == true }
        send(screen.get(), "second")
        menu(screen.get(), position(screen.get()) { it.data?.content == "second" && it.sdk_id > 0 }, R.id.textView5)
        position(screen.get()) { it.data?.isRecallMessage == true }
        screen.pause().stop().destroy()
        val again = openChat(bob)
        val shown = { adapter(again).messages.map { it.data?.content.takeUnless { _ -> it.data?.data_type == "tip" } ?: if (it.data?.isShowVipTip == true) "vip tip" else "recall tip" } }
        TestHost.idleUntil { shown() == listOf("first", "vip tip", "recall tip") }
        assertEquals(listOf("first", "vip tip", "recall tip"), shown())
    }
}
