/*
 * Tests the message tab's conversation list, with bob sending ann two messages and cid sending her
 * one before MainActivity opens on the message tab. rows lays the list out and turns each row into
 * one string, so waitRows can check order, last message, unread count and pinning in a single
 * comparison. The tests cover ordering by latest message, opening a chat and its unread count,
 * pinning and unpinning, deleting and reappearing, multi-select deletion, mark-all-read, clear-all
 * and the tab badge, and a conversation started by ann's own first message.
 */
package com.pelvonor.chat.modules.news

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.databinding.ChatListItemBinding
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.im.ui.chat.ChatInput
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The message tab: conversations from two other users, opened, pinned, deleted and cleared. */
@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {
    private lateinit var backend: Backend
    private lateinit var main: MainActivity
    private lateinit var ann: ChatUsers.User
    private lateinit var bob: ChatUsers.User
    private lateinit var cid: ChatUsers.User

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        ann = ChatUsers.login(backend, "13800000001")
        bob = ChatUsers.login(backend, "13800000002")
        cid = ChatUsers.login(backend, "13800000003")
        ChatUsers.sendText(backend, bob, ann, "hi from bob")
        ChatUsers.sendText(backend, bob, ann, "are you there")
        ChatUsers.sendText(backend, cid, ann, "hi from cid")
        // Ann is logged in again after the three sends, so the last login before the screen opens
        // is hers.
        ChatUsers.login(backend, "13800000001")
        Login.offerSeen()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.tap(main.findViewById(R.id.navMsg))
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun list() = main.findViewById<RecyclerView>(R.id.chatList)

    /** The shown rows as "name|last message|unread", after a layout pass. */
    private fun rows(): List<String> {
        val list = list()
        // A fixed 1080 by 3000 layout makes the list lay out every row as a child, so childCount
        // covers all conversations.
        list.measure(1080 or 0x40000000, 3000 or 0x40000000)
        list.layout(0, 0, 1080, 3000)
        return (0 until list.childCount).map { ChatListItemBinding.bind(list.getChildAt(it)) }.map {
            // A hidden unread badge gives an empty last field, so a read conversation ends in "|",
            // as in "User2|are you there|".
            val unread = if (it.unread.isShown) it.unread.text else ""
            "${it.nickname.text}|${it.formattedContent.text}|$unread" + if (it.tvLabel.isShown) "|pinned" else ""
        }
    }

    /** The unread badge of the message tab ("" while hidden). */
    private fun badge() = main.findViewById<TextView>(R.id.msgUnread).let { if (it.isShown) it.text.toString() else "" }

    private fun row(index: Int) = ChatListItemBinding.bind(list().getChildAt(index))

    private fun waitRows(vararg expected: String) {
        // The result of idleUntil is ignored, and the assertEquals after it reports the expected
        // and actual lists when they differ.
        TestHost.idleUntil { rows() == expected.toList() }
        assertEquals(expected.toList(), rows())
    }

    @Test
    fun listShowsConversationsAndTapOpensTheChat() {
        // Cid's conversation is first because his message was sent last; bob's shows two unread
        // messages.
        waitRows("User${cid.uid}|hi from cid|1", "User${bob.uid}|are you there|2")
        // The time is two digits, ':' or '-', then two digits, for example "14:05" or "06-15".
        assertTrue(row(0).time.text.matches(Regex("\\d\\d[:-]\\d\\d")))
        TestHost.tap(row(1).itemLayout)
        val opened = ChatUsers.chatOpenedBy(main)
        assertEquals(bob.uid, opened.getStringExtra("uid"))
        // Taking a ChatActivity for bob through its whole lifecycle clears his unread count, as
        // the next line shows.
        Robolectric.buildActivity(ChatActivity::class.java, opened).setup().pause().stop().destroy()
        waitRows("User${cid.uid}|hi from cid|1", "User${bob.uid}|are you there|")
    }

    @Test
    fun pinnedStaysOnTopDeletedComesBackWithTheNextMessage() {
        waitRows("User${cid.uid}|hi from cid|1", "User${bob.uid}|are you there|2")
        TestHost.tap(row(1).top)
        waitRows("User${bob.uid}|are you there|2|pinned", "User${cid.uid}|hi from cid|1")
        ChatUsers.sendText(backend, cid, ann, "newer")
        // Cid's new message raises his unread count to 2, yet pinned bob stays on top.
        waitRows("User${bob.uid}|are you there|2|pinned", "User${cid.uid}|newer|2")
        TestHost.tap(row(0).top)
        waitRows("User${cid.uid}|newer|2", "User${bob.uid}|are you there|2")
        // Once unpinned, the rows go back to latest-message order, and row 0 (cid) is then
        // deleted.
        TestHost.tap(row(0).del)
        waitRows("User${bob.uid}|are you there|2")
        ChatUsers.sendText(backend, cid, ann, "back again")
        // The next message brings cid back with an unread count of 1, so the earlier count did not
        // survive the deletion.
        waitRows("User${cid.uid}|back again|1", "User${bob.uid}|are you there|2")
    }

    @Test
    fun menuSelectsSeveralToDeleteMarksAllReadAndClearsAll() {
        waitRows("User${cid.uid}|hi from cid|1", "User${bob.uid}|are you there|2")
        val menu = { id: Int ->
            TestHost.tap(main.findViewById(R.id.chatMenu))
            TestHost.tap(ShadowDialog.getLatestDialog().findViewById(id))
        }
        // The tab badge is the sum of the unread counts, 1 + 2 = 3.
        assertTrue(TestHost.idleUntil { badge() == "3" })
        menu(R.id.tvClearMore)
        assertTrue(main.findViewById<TextView>(R.id.deleteTv).isShown)
        TestHost.tap(row(0).itemLayout)
        TestHost.tap(main.findViewById(R.id.deleteTv))
        ChatUsers.tapInDialog(main.getString(R.string.sure_delete))
        waitRows("User${bob.uid}|are you there|2")
        // Deleting cid's conversation drops his one unread message, so the badge falls from 3 to
        // 2.
        assertTrue(TestHost.idleUntil { badge() == "2" })
        menu(R.id.tvSetRead)
        waitRows("User${bob.uid}|are you there|")
        assertTrue(TestHost.idleUntil { badge() == "" })
        menu(R.id.tvClean)
        waitRows()
        assertTrue(main.findViewById<android.view.View>(R.id.emptyLayout).isShown)
    }

    @Test
    fun ownFirstMessageToSomeoneNewListsTheirConversationOnTop() {
        val dan = ChatUsers.register(backend, "13800000004")
        waitRows("User${cid.uid}|hi from cid|1", "User${bob.uid}|are you there|2")
        val intent = Intent(main, ChatActivity::class.java).putExtra("uid", dan.uid)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        val input = chat.get().findViewById<ChatInput>(R.id.chatInput)
        TestHost.type(input.editText, "hello dan")
        TestHost.tap(ChatUsers.withText(input, "Send"))
        // The predicate is never true, so this just runs the looper for the full 3000 ms to let
        // the send finish.
        TestHost.idleUntil(3000) { false }
        chat.pause().stop().destroy()
        // Ann's own message puts dan's new conversation on top with no unread count.
        waitRows("User${dan.uid}|hello dan|", "User${cid.uid}|hi from cid|1", "User${bob.uid}|are you there|2")
    }
}
