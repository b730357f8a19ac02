/*
 * Robolectric tests that drive ChatActivity against a local backend started fresh for each test,
 * with logins switching which user the IM client acts as. A test logs users in by phone number and
 * opens chat screens through chatScreen. chatScreen starts the screen the way ChatActivity.toChat
 * does and records its controller, so tearDown can pause and stop any screen still shown before
 * logging out of the IM client and stopping the backend. The helpers poll the MessageAdapter's
 * list for a message matching a predicate, then lay the RecyclerView out by hand to get that row's
 * holder. From the holder they drive the long-press popup menu and the input panel. The last login
 * decides who a newly opened screen acts as, so chatAs logs in first and opens the chat after.
 */
package com.pelvonor.chat.modules.im.ui.chat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.draggable.library.extension.EmojiImagesViewerActivity
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserSteps.Companion.row
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.ui.EmotionListFragment
import com.pelvonor.chat.modules.login.find
import com.pelvonor.chat.modules.me.MineEmojiActivity
import com.pelvonor.chat.modules.me.answerPicker
import com.pelvonor.chat.modules.session.gift.GiftViewPagerFragment
import com.pelvonor.chat.modules.im.ui.chat.viewholder.BaseMessageViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.EmotionViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.GifFaceViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.TipViewHolder
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    /**
     * Set in setUp for each test and stopped in tearDown, so no server state carries from one test
     * into the next.
     */
    private lateinit var backend: Backend
    /**
     * Every controller made by chatScreen goes in here. JUnit builds a new instance for each test,
     * so the list only ever holds the current test's screens.
     */
    private val screens = ArrayList<ActivityController<ChatActivity>>()

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        // As in a new process: no IM messages of an earlier test's chats (whose screens stay) cached.
        MessageRepository.getInstance().cleanMessageList()
    }

    @After
    fun tearDown() {
        // The user leaves the chats: one still shown would read the next test's messages from its partner.
        for (screen in screens) {
            // The state is read once, before pausing. A RESUMED screen is paused and then stopped,
            // because RESUMED also counts as at least STARTED. A screen the test already paused is
            // only stopped, and a destroyed one is left alone.
            val state = screen.get().lifecycle.currentState
            if (state == Lifecycle.State.RESUMED) screen.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop()
        }
        // Logout comes after the screens are stopped and before the backend goes down, so no
        // screen is still reading from a client whose server is gone.
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /**
     * Only the activity is returned, but chatScreen has already recorded its controller for
     * tearDown.
     */
    private fun openChat(with: ChatUsers.User): ChatActivity = chatScreen(with).get()

    /** The chat screen as ChatActivity.toChat(uid) starts it from another screen. */
    private fun chatScreen(with: ChatUsers.User): ActivityController<ChatActivity> {
        // A bare Activity, set up only so toChat has a context to start from; its shadow captures
        // the intent that toChat starts.
        val home = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ChatActivity.toChat(home, with.uid)
        // The ChatActivity is built from the captured intent, so it gets the same extras a real
        // launch would deliver.
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(home).nextStartedActivity).setup().also { screens += it }
    }

    /** Taps the item of the partner menu (top right) and answers the toast that follows. */
    private fun partnerMenu(chat: ChatActivity, item: String): String? {
        // Clearing old toasts first means the wait below only passes on a toast raised by this
        // menu tap.
        ShadowToast.reset()
        TestHost.tap(chat.findViewById(R.id.btnMore))
        ChatUsers.tapInDialog(item)
        // Waits, up to the 3000 limit, for any toast; the return is whatever the latest toast
        // says, and the callers compare it with the expected text.
        TestHost.idleUntil(3000) { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * The cast assumes the chat list's adapter is a MessageAdapter; the tests read its messages
     * list directly.
     */
    private fun adapter(chat: ChatActivity) = chat.findViewById<RecyclerView>(R.id.recyclerView).adapter as MessageAdapter

    /** The row holder at position, after a layout pass. */
    private fun holder(chat: ChatActivity, position: Int): BaseMessageViewHolder {
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out at a fixed 1080 by 4000 binds the rows.
        // findViewHolderForAdapterPosition only sees rows that are laid out, so a position outside
        // them returns null and the cast fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position) as BaseMessageViewHolder
    }

    private fun position(chat: ChatActivity, test: (Message) -> Boolean): Int {
        // Stays -1 if the wait gives up, so a caller passing it on to holder fails there instead
        // of reading the wrong row.
        var found = -1
        // The index is taken again on every poll, because messages arrive asynchronously and
        // earlier rows can shift the position.
        TestHost.idleUntil { found = adapter(chat).messages.indexOfFirst(test); found >= 0 }
        return found
    }

    /** Long-presses the message's bubble and taps the menu item with the id. */
    private fun menu(chat: ChatActivity, position: Int, item: Int) {
        // The long-press goes to whichever bubble side is showing, right or left, since only that
        // side is on screen and able to open the menu.
        val row = holder(chat, position).binding
        (if (row.rightPanel.isShown) row.rightMessage else row.leftMessage).performLongClick()
        // The menu popup opens asynchronously after the long-press, so the looper is idled until
        // the application's latest popup window is showing.
        TestHost.idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        val offered = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(item)
        // Items that don't apply to a message are present but hidden in the popup, so checking
        // visibility proves the menu really offers this action.
        assertEquals("menu item offered", View.VISIBLE, offered.visibility)
        TestHost.tap(offered)
    }

    private fun send(chat: ChatActivity, text: String) {
        val input = chat.findViewById<ChatInput>(R.id.chatInput)
        TestHost.type(input.editText, text)
        // The text is typed into the input's edit field first, so tapping the child showing "Send"
        // sends that text.
        TestHost.tap(ChatUsers.withText(input, "Send"))
    }

    /** Taps the input panel's button with the text, opening the panel with "+" first when it is closed. */
    private fun tapPanel(chat: ChatActivity, text: String) {
        val input = chat.findViewById<ChatInput>(R.id.chatInput)
        // find returns null when no TextView with that text is present, which means the panel is
        // closed and the "+" tap opens it first.
        if (find(input, TextView::class.java, text) == null) TestHost.tap(ChatUsers.withText(input, "+"))
        TestHost.tap(ChatUsers.withText(input, text))
    }

    /** The other user, on this phone now, opens their chat with [with]. */
    private fun chatAs(phone: String, with: ChatUsers.User): ChatActivity {
        // Logging in switches the acting user to this phone, so the chat opened next is that
        // user's view of the conversation with with.
        ChatUsers.login(backend, phone)
        return openChat(with)
    }

    /** The data of the first message of the chat that passes test. */
    private fun shown(chat: ChatActivity, test: (Message) -> Boolean) = adapter(chat).messages[position(chat, test)].data!!

    @Test
    fun textSentInTheChatReachesThePeerAsUnreadConversation() {
        // Ann logs in last, so the opened chat is Ann's conversation with Bob.
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        send(chat, "hello bob")
        assertTrue(TestHost.idleUntil {
            // Requiring NORMAL state and a positive sdk_id means the wait only ends once the send
            // has completed, not when the local copy first shows.
            adapter(chat).messages.any { it.data?.content == "hello bob" && it.state == MessageState.NORMAL.ordinal && it.sdk_id > 0 }
        })
        chat.finish()
        // Switching to Bob's login lets the unread count below be read for Bob's conversation with
        // Ann.
        ChatUsers.login(backend, "13800000002")
        var unread = 0
        // getConversationUnread answers through a callback, so it is asked again on each poll
        // until the callback has stored 1.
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
        // The backend sends a text from Bob to Ann while Ann's chat with Bob is open.
        ChatUsers.sendText(backend, bob, ann, "hi ann")
        assertTrue(TestHost.idleUntil { adapter(chat).messages.any { it.data?.content == "hi ann" } })
        // The newest row carries the sender's uid, showing it was filed as Bob's message and not
        // as Ann's own.
        assertEquals(bob.uid, adapter(chat).messages.last().uid)
        screen.pause()
        // Starting at -1 keeps the wait from passing before the callback has answered; a count of
        // 0 after pausing shows the open chat marked the message read.
        var unread = -1
        assertTrue(TestHost.idleUntil { RongCloudHelper.getConversationUnread(bob.uid) { unread = it }; unread == 0 })
    }

    @Test
    fun emojiPanelSendsAnEmotionAndGifFacesShow() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        // Adds an expression for Ann, so her emoji panel should list two entries: the one at
        // position 0, which leads to MineEmojiActivity, and the cat.
        ChatUsers.post(backend, "user-msg/create?uid=${ann.uid}&token=${ann.token}", "type=expression&content=emoji/cat.png")
        val chat = openChat(bob)
        TestHost.tap(chat.findViewById(R.id.emojiButton))
        val panel = chat.supportFragmentManager.findFragmentById(R.id.emojiPanel) as EmotionListFragment
        // The two entries are the position-0 entry that opens MineEmojiActivity and the cat added
        // for Ann.
        assertTrue(TestHost.idleUntil { panel.getDatas().size == 2 })
        val grid = panel.requireView() as RecyclerView
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 800)
        // Position 1 is the cat entry; a long-press on it should open a popup before the tap below
        // sends it.
        val cat = grid.findViewHolderForAdapterPosition(1)!!.itemView
        cat.performLongClick()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
        TestHost.tap(cat)
        val sent = position(chat) { it.data?.data_type == "emotion" && it.data?.filename == "emoji/cat.png" && it.sdk_id > 0 }
        // An emotion Ann sends herself renders in an EmotionViewHolder on the right side.
        assertTrue(holder(chat, sent) is EmotionViewHolder && holder(chat, sent).binding.rightPanel.isShown)
        // Bob sends a gif_face through the backend; the content is the JSON the app reads into
        // data_type, gif_id and filename.
        ChatUsers.post(backend, "chat/send?uid=${bob.uid}&token=${bob.token}", "to_uid=${ann.uid}&msg_type=gif&content={\"type\":\"gif_face\",\"gif_id\":\"7\",\"filename\":\"gif/wave.gif\"}")
        val gif = position(chat) { it.data?.data_type == "gif_face" }
        assertTrue(holder(chat, gif) is GifFaceViewHolder && holder(chat, gif).binding.leftPanel.isShown)
        // textView4 on the received gif adds it to Ann's expressions, which the panel check below
        // expects to see after the cat.
        menu(chat, gif, R.id.textView4)
        TestHost.tap(chat.findViewById(R.id.emojiButton))
        // The second tap opens the panel again after the first closed it, before the wait for the
        // list with the added gif.
        TestHost.tap(chat.findViewById(R.id.emojiButton))
        // drop(1) skips the position-0 entry, leaving only the saved expressions in order: cat,
        // then the wave gif.
        assertTrue(TestHost.idleUntil { panel.getDatas().map { it.file }.drop(1) == listOf("emoji/cat.png", "gif/wave.gif") })
        // The grid is laid out again because its data changed, so position 0 has a bound holder to
        // tap.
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
        // Ann's first message brings a VIP tip row into the chat, whose text the next line checks.
        val vip = position(chat) { it.data?.isShowVipTip == true }
        assertEquals("Open VIP to see whether your messages were read", holder(chat, vip).binding.systemMessage.text.toString())
        send(chat, "second")
        // Matching on a positive sdk_id puts the menu on the sent copy of "first"; textView copies
        // it to the clipboard.
        menu(chat, position(chat) { it.data?.content == "first" && it.sdk_id > 0 }, R.id.textView)
        val clipboard = chat.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("first", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // textView2 deletes the message, and the wait below checks that no row with that content
        // is left.
        menu(chat, position(chat) { it.data?.content == "first" }, R.id.textView2)
        assertTrue(TestHost.idleUntil { adapter(chat).messages.none { it.data?.content == "first" } })
        // textView5 recalls "second", which replaces it with a recall tip row rendered by
        // TipViewHolder.
        menu(chat, position(chat) { it.data?.content == "second" && it.sdk_id > 0 }, R.id.textView5)
        val tip = holder(chat, position(chat) { it.data?.isRecallMessage == true })
        assertTrue(tip is TipViewHolder)
        val text = tip.binding.systemMessage.text as Spanned
        assertEquals("You recalled a message Re-edit", text.toString())
        // The tip text holds exactly one ClickableSpan, the "Re-edit" part; clicking it puts the
        // recalled text back into the input.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(tip.binding.systemMessage)
        assertEquals("second", chat.findViewById<ChatInput>(R.id.chatInput).getInputText())
        // A notice whose tips_content holds HTML; the row shows it with the tags removed, so "Be
        // <b>kind</b>" reads "Be kind".
        ChatUsers.post(backend, "chat/send?uid=${bob.uid}&token=${bob.token}", "to_uid=${ann.uid}&msg_type=text&content={\"data_type\":\"notice\",\"tips_content\":\"Be <b>kind</b>\"}")
        assertEquals("Be kind", holder(chat, position(chat) { it.data?.data_type == "notice" }).binding.systemMessage.text.toString())
    }

    @Test
    fun partnerMenuFollowsBlacklistsAndClearsHistoryAndTheDraftStays() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val screen = chatScreen(bob)
        val chat = screen.get()
        // The title shows "User" followed by the partner's uid once the partner's profile has
        // loaded.
        assertTrue(TestHost.idleUntil { chat.findViewById<TextView>(R.id.tv_title).text == "User${bob.uid}" })
        send(chat, "hello")
        // Waits for "hello" to finish sending before the menu actions below, so it is stored when
        // history is cleared.
        position(chat) { it.data?.content == "hello" && it.sdk_id > 0 }
        assertEquals("Followed", partnerMenu(chat, "Follow"))
        assertEquals("Unfollowed", partnerMenu(chat, "Unfollow"))
        assertEquals("Added to the blacklist", partnerMenu(chat, "Blacklist"))
        // After Ann blacklists Bob, the backend's answer to Bob's send contains user_block.
        assertTrue(ChatUsers.sendText(backend, bob, ann, "hey").contains("user_block"))
        partnerMenu(chat, "Clear chat history")
        // Clearing history empties the list at once, with no wait.
        assertEquals(0, adapter(chat).itemCount)
        TestHost.type(chat.findViewById<ChatInput>(R.id.chatInput).editText, "see you")
        // Destroying the screen with "see you" still typed is what lets the draft be checked when
        // the chat opens again.
        screen.pause().stop().destroy()
        val again = openChat(bob)
        assertTrue(TestHost.idleUntil { again.findViewById<ChatInput>(R.id.chatInput).getInputText() == "see you" })
        // The cleared "hello" stays gone when the chat is reopened.
        assertTrue(adapter(again).messages.none { it.data?.content == "hello" })
    }

    @Test
    fun sendRefusedByTheServerIsMarkedFailedAndResendsFromTheMenu() {
        val ann = ChatUsers.login(backend, "13800000001")
        val bob = ChatUsers.login(backend, "13800000002")
        // Bob blacklists Ann, so her next send is refused by the server.
        ChatUsers.post(backend, "user-blacklist/create?uid=${bob.uid}&token=${bob.token}", "uid=${ann.uid}")
        // Bob logged in last, so Ann logs in again to send from her side.
        ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        send(chat, "are you there")
        // A refused send stays in the list in FAILURE state, and its row shows the send error
        // mark.
        val failed = position(chat) { it.data?.content == "are you there" && it.state == MessageState.FAILURE.ordinal }
        assertTrue(holder(chat, failed).binding.sendError.isShown)
        ChatUsers.post(backend, "user-blacklist/delete?uid=${bob.uid}&token=${bob.token}", "uid=${ann.uid}")
        // textView3 resends the failed message after Bob removes Ann from the blacklist.
        menu(chat, failed, R.id.textView3)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(TestHost.idleUntil {
            // Exactly one NORMAL row with this text must remain, so the resend updates the failed
            // row instead of adding a second one.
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
        // Waiting for all 105 unread messages ensures they have all arrived before the chat opens;
        // the result is not asserted.
        TestHost.idleUntil { RongCloudHelper.getConversationUnread(bob.uid) { unread = it }; unread == 105 }
        val chat = openChat(bob)
        assertTrue(TestHost.idleUntil { adapter(chat).itemCount == 100 })
        // The first page holds the newest 100, m6 to m105, so the top row is m6 and m1 to m5 are
        // still unloaded.
        assertEquals("m6", adapter(chat).messages.first().data?.content)
        val list = chat.findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the list out at the bottom before scrolling to the top triggers the load of older
        // messages.
        holder(chat, 99)
        list.smoothScrollToPosition(0)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertTrue(TestHost.idleUntil { adapter(chat).itemCount == 105 })
        assertEquals((1..105).map { "m$it" }, adapter(chat).messages.map { it.data?.content })
        // The row read at the top (m6) stays there.
        assertTrue(TestHost.idleUntil { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 5 })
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
        // Each row maps to its own content unless its data_type is tip. A tip maps to "vip tip"
        // when isShowVipTip is set and to "recall tip" otherwise; the takeUnless lambda ignores
        // its argument and tests the row's type. The recalled "second" is expected as "recall
        // tip".
        val shown = { adapter(again).messages.map { it.data?.content.takeUnless { _ -> it.data?.data_type == "tip" } ?: if (it.data?.isShowVipTip == true) "vip tip" else "recall tip" } }
        // The wait's result is not checked here; the assertEquals after it reports the actual list
        // if it differs.
        TestHost.idleUntil { shown() == listOf("first", "vip tip", "recall tip") }
        assertEquals(listOf("first", "vip tip", "recall tip"), shown())
    }

    @Test
    fun voiceRecordedFromThePanelIsUploadedAndReachesThePeer() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        // Granting the microphone permission ahead of time means tapping Voice starts recording
        // with no permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val chat = openChat(bob)
        tapPanel(chat, "Voice")
        assertTrue(chat.findViewById<View>(R.id.voiceSendingView).isShown)
        // Moves the main looper's clock 3 s forward, so the recording has time to run before it is
        // sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        tapPanel(chat, "Send voice")
        assertTrue(!chat.findViewById<View>(R.id.voiceSendingView).isShown)
        val url = shown(chat) { it.data?.data_type == "audio" && it.sdk_id > 0 }.url
        // The sent voice's url is a path on the backend that begins with upload/; the peer and the
        // HTTP check below reuse it.
        assertTrue(url.startsWith("upload/"))
        val peer = chatAs("13800000002", ann)
        val heard = shown(peer) { it.data?.data_type == "audio" }
        // The peer's copy carries the same url and a duration of "4".
        assertEquals(listOf(url, "4"), listOf(heard.url, heard.duration))
        // backend.url() plus the relative path must answer 200, so the uploaded file is really
        // stored and served.
        assertEquals(200, (URL(backend.url() + url).openConnection() as java.net.HttpURLConnection).responseCode)
        // The host plays any file as 4 s of sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        var player: ShadowMediaPlayer? = null
        // Keeps the shadow of the player the row creates, so its state can be checked after each
        // tap.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        val row = holder(peer, position(peer) { it.data?.data_type == "audio" }).binding.leftMessage
        // The row shows the duration as 4 followed by the ″ seconds mark.
        assertEquals(listOf("4″"), TestHost.texts(row))
        TestHost.tap(row)
        assertTrue(TestHost.idleUntil { player?.state == ShadowMediaPlayer.State.STARTED })
        TestHost.tap(row)
        // A second tap while playing leaves the player in END.
        assertEquals(ShadowMediaPlayer.State.END, player!!.state)
    }

    @Test
    fun voiceAsksForTheMicrophoneAndRecordsOnceAllowed() {
        val bob = ChatUsers.login(backend, "13800000002")
        ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        tapPanel(chat, "Voice")
        // Nothing is granted in this test, so tapping Voice starts the system permission request,
        // answered here with a denial.
        answerPermission(chat, PackageManager.PERMISSION_DENIED)
        assertEquals("Recording needs the microphone permission", ShadowToast.getTextOfLatestToast())
        assertTrue(!chat.findViewById<View>(R.id.voiceSendingView).isShown)
        tapPanel(chat, "Voice")
        // The permission is granted on the shadow application as well as in the answer, so any
        // check the screen makes on the result sees it allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        answerPermission(chat, PackageManager.PERMISSION_GRANTED)
        assertTrue(chat.findViewById<View>(R.id.voiceSendingView).isShown)
    }

    /** The system's permission dialog, asking for the microphone, answers with result. */
    private fun answerPermission(chat: ChatActivity, result: Int) {
        // Activity.requestPermissions launches the system dialog through startActivityForResult,
        // so the request is the next intent started for a result.
        val dialog = shadowOf(chat).nextStartedActivityForResult.intent
        val asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.toList())
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result))
        // Delivers the answer for the same intent, so the activity receives it as the result of
        // its own permission request.
        shadowOf(chat).receiveResult(dialog, Activity.RESULT_OK, answer)
        // Runs whatever the screen posted in response before the caller checks toasts or views.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun photoPickedFromThePanelIsUploadedAndServedToThePeer() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        tapPanel(chat, "Photo")
        // The photo bytes come from a test resource, so their size can be compared with what the
        // backend serves.
        val photo = javaClass.getResource("/placeholder.png")!!.readBytes()
        answerPicker(chat, "photo", photo)
        val filename = shown(chat) { it.data?.data_type == "picture" && it.sdk_id > 0 }.filename
        val peer = chatAs("13800000002", ann)
        assertEquals(filename, shown(peer) { it.data?.data_type == "picture" }.filename)
        // Fetching backend.url() plus the filename returns as many bytes as were picked, so the
        // upload reached the server whole.
        assertEquals(photo.size, URL(backend.url() + filename).readBytes().size)
        val row = holder(peer, position(peer) { it.data?.data_type == "picture" }).binding.leftMessage
        // The thumbnail loads asynchronously, so the wait lasts until the ImageView has a
        // drawable.
        assertTrue(TestHost.idleUntil { row.findViewById<ImageView>(R.id.message_item_thumb_thumbnail).drawable != null })
        TestHost.tap(row)
        val viewer = TestHost.nextIntent(peer)
        // Tapping the picture opens EmojiImagesViewerActivity with the filename in the emojiImage
        // extra.
        assertEquals(listOf(EmojiImagesViewerActivity::class.java.name, filename), listOf(viewer.component!!.className, viewer.getStringExtra("emojiImage")))
    }

    @Test
    fun videoWithoutAFrameGoesWithoutACoverAndAPhotoAfterItGoesToo() {
        val bob = ChatUsers.login(backend, "13800000002")
        ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        tapPanel(chat, "Video")
        answerPicker(chat, "video")
        // The picked video has no frame to take, so it is sent with an empty cover and still
        // reaches NORMAL with an sdk_id.
        assertEquals("", shown(chat) { it.data?.data_type == "video" && it.state == MessageState.NORMAL.ordinal && it.sdk_id > 0 }.cover)
        tapPanel(chat, "Photo")
        answerPicker(chat, "photo")
        // A photo sent right after the video must also complete.
        shown(chat) { it.data?.data_type == "picture" && it.state == MessageState.NORMAL.ordinal && it.sdk_id > 0 }
    }

    @Test
    fun gifPanelOffersTheUsersGifsAndSendsOneAsAGifFace() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        // Ann has one png and one gif saved; the GIF panel lists only the gif.
        listOf("emoji/cat.png", "gif/wave.gif").forEach { ChatUsers.post(backend, "user-msg/create?uid=${ann.uid}&token=${ann.token}", "type=expression&content=$it") }
        val chat = openChat(bob)
        tapPanel(chat, "GIF")
        val panel = chat.supportFragmentManager.findFragmentById(R.id.emojiPanel) as EmotionListFragment
        assertTrue(TestHost.idleUntil { panel.getDatas().map { it.file } == listOf("gif/wave.gif") })
        TestHost.tap(row(panel.requireView() as RecyclerView, 0))
        shown(chat) { it.data?.data_type == "gif_face" && it.sdk_id > 0 }
        val gif = shown(chatAs("13800000002", ann)) { it.data?.data_type == "gif_face" }
        // The gif_face sent carries the panel entry's id as a string, plus its filename.
        assertEquals(listOf(panel.getDatas()[0].id.toString(), "gif/wave.gif"), listOf(gif.gif_id, gif.filename))
    }

    @Test
    fun giftPagesGiveOneGiftAndAskForAnotherAndThePeerGetsBoth() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        tapPanel(chat, "Gift")
        // The gift panel's ViewPager holds pages of gift grids; the next line reaches the first
        // page's RecyclerView through the pager's adapter.
        val pager = (chat.supportFragmentManager.findFragmentById(R.id.emojiPanel) as GiftViewPagerFragment).requireView().findViewById<ViewPager>(R.id.view_pager)
        val gifts = (pager.adapter as FragmentPagerAdapter).getItem(0).requireView() as RecyclerView
        // The grid fills asynchronously; the wait for two items is not asserted, and the taps
        // below fail if the items never arrive.
        TestHost.idleUntil { gifts.adapter!!.itemCount == 2 }
        TestHost.tap(row(gifts, 0))
        // Tapping the first gift brings up a dialog whose "Give Rose (10 coins)" item sends the
        // gift.
        ChatUsers.tapInDialog("Give Rose (10 coins)")
        shown(chat) { it.data?.data_type == "gift" && it.sdk_id > 0 }
        TestHost.tap(row(gifts, 1))
        ChatUsers.tapInDialog("Ask for Heart")
        shown(chat) { it.data?.data_type == "demand_gift_chat" && it.sdk_id > 0 }
        // Ann's coin balance from user/info is expected to be 90 after giving the 10-coin Rose and
        // asking for Heart.
        assertEquals("90", TestHost.call("user/info", "&infos=coins").get("coins").toString())
        val peer = chatAs("13800000002", ann)
        assertEquals("Rose", shown(peer) { it.data?.data_type == "gift" }.name)
        // The peer sees the gift as a left row reading "received Rose".
        assertEquals(listOf("received Rose"), TestHost.texts(holder(peer, position(peer) { it.data?.data_type == "gift" }).binding.leftMessage))
        assertEquals("Heart", shown(peer) { it.data?.data_type == "demand_gift_chat" }.name)
        // the asked-for gift's row, on both phones
        assertEquals(listOf("asks for Heart"), TestHost.texts(holder(peer, position(peer) { it.data?.data_type == "demand_gift_chat" }).binding.leftMessage))
        assertEquals(listOf("asks for Heart"), TestHost.texts(holder(chat, position(chat) { it.data?.data_type == "demand_gift_chat" }).binding.rightMessage))
    }

    @Test
    fun readReceiptOfThePeerMarksTheMembersMessageRead() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        // Ann is marked as paid VIP, which this test expects before her message can show a read
        // state.
        backend.vipPaid(ann.uid, "1")
        val screen = chatScreen(bob)
        send(screen.get(), "are you there")
        val sent = position(screen.get()) { it.data?.content == "are you there" && it.sdk_id > 0 }
        // Ann's screen is paused, not destroyed, so it can be resumed later to see the receipt.
        screen.pause()
        // Bob opening the chat and seeing the message produces the read receipt the test waits
        // for.
        val peer = chatAs("13800000002", ann)
        shown(peer) { it.data?.content == "are you there" }
        assertTrue(TestHost.idleUntil { peer.findViewById<TextView>(R.id.tv_title).text == "User${ann.uid}" })
        // The condition is never true, so the looper is idled until the 500 limit runs out.
        TestHost.idleUntil(500) { false }
        screen.resume()
        ChatUsers.login(backend, "13800000001")
        // Ann logs in again and her resumed screen should mark the same row READ; sent is still
        // valid because no rows were added on her side.
        assertTrue(TestHost.idleUntil { adapter(screen.get()).messages[sent].state == MessageState.READ.ordinal })
        assertTrue(holder(screen.get(), sent).binding.root.findViewById<View>(R.id.readState).isShown)
    }

    @Test
    fun theOtherUsersTypingShowsUnderTheirNameForAFewSeconds() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val screen = chatScreen(bob)
        // Ann's screen is paused while Bob logs in and types, and resumed afterwards to receive
        // the typing status.
        screen.pause()
        ChatUsers.login(backend, "13800000002")
        val peer = chatScreen(ann)
        // A single typed character is enough to send the typing status to Ann.
        TestHost.type(peer.get().findViewById<ChatInput>(R.id.chatInput).editText, "h")
        peer.pause().stop().destroy()
        screen.resume()
        ChatUsers.login(backend, "13800000001")
        val status = screen.get().findViewById<TextView>(R.id.tvStatus)
        assertTrue(TestHost.idleUntil { status.text.toString() == "Typing…" })
        // After 6 s on the looper clock the status text is empty again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        assertEquals("", status.text.toString())
    }

    @Test
    fun twoMessagesArrivingTogetherBothShow() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        ChatUsers.sendText(backend, bob, ann, "one")
        ChatUsers.sendText(backend, bob, ann, "two")
        // The IM client takes both in before the screen's looper runs again.
        Thread.sleep(1000)
        // containsAll checks only that both arrived, not the order they show in.
        assertTrue(TestHost.idleUntil { adapter(chat).messages.map { it.data?.content }.containsAll(listOf("one", "two")) })
    }

    @Test
    fun recallReachesThePeer() {
        val bob = ChatUsers.login(backend, "13800000002")
        val ann = ChatUsers.login(backend, "13800000001")
        val chat = openChat(bob)
        send(chat, "oops")
        menu(chat, position(chat) { it.data?.content == "oops" && it.sdk_id > 0 }, R.id.textView5)
        position(chat) { it.data?.isRecallMessage == true }
        val peer = chatAs("13800000002", ann)
        position(peer) { it.data?.isRecallMessage == true }
        assertTrue(adapter(peer).messages.none { it.data?.content == "oops" })
    }

    @Test
    fun aRecallReachesTheChatBackOnTopAfterAnotherChatClosed() {
        val bob = ChatUsers.login(backend, "13800000002")
        // A third user, so another chat can be opened and closed while Ann's chat with Bob stays
        // open.
        val cid = ChatUsers.login(backend, "13800000003")
        val ann = ChatUsers.login(backend, "13800000001")
        val first = chatScreen(bob)
        // The backend's JSON reply holds the new message's chat_text_id under msg; the recall
        // below targets that id.
        val sent = JSONObject(ChatUsers.sendText(backend, bob, ann, "hi ann")).getJSONObject("msg").getString("chat_text_id")
        assertTrue(position(first.get()) { it.data?.content == "hi ann" } >= 0)
        first.pause()
        val second = chatScreen(cid)
        second.pause()
        first.resume()
        // Ann's chat with Bob is resumed before the other chat is stopped and destroyed, so the
        // closing chat is not the last one shown.
        second.stop().destroy()
        val recall = JSONObject(mapOf("messageUId" to sent)).toString()
        // Sends a raw RC:RcNtf IM message from Bob naming that message id; the form value is
        // URL-encoded JSON such as {"messageUId":"<id>"}.
        ChatUsers.post(backend, "im/send?im_token=${bob.imToken}&target_id=${ann.uid}&object_name=RC:RcNtf", "content=" + URLEncoder.encode(recall, "UTF-8"))
        assertTrue(position(first.get()) { it.data?.isRecallMessage == true } >= 0)
        // The recall replaces the original row, so "hi ann" no longer shows.
        assertTrue(adapter(first.get()).messages.none { it.data?.content == "hi ann" })
    }
}
