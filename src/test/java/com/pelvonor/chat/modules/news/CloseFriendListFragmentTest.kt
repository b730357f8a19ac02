/*
 * Checks the close-friends page of the message tab for paging, the friend count and removal by
 * long press, against a backend started for each test. friend registers another phone's user and
 * sends one message each way between that user and ann through the backend. The test makes 51 such
 * friends, then opens MainActivity on the message tab's second tab. It expects a first page of 50
 * rows with a count of 51, scrolls to load the last one, and then removes the top row.
 */
package com.pelvonor.chat.modules.news

import android.view.View
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.modules.im.ChatUsers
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
import org.robolectric.shadows.ShadowDialog

/** The close-friends page of the message tab: users who wrote with the user both ways. */
@RunWith(RobolectricTestRunner::class)
class CloseFriendListFragmentTest {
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

    /** A user of another phone who writes to ann and gets an answer. */
    private fun friend(ann: ChatUsers.User, phone: String) {
        val friend = ChatUsers.register(backend, phone)
        ChatUsers.sendText(backend, friend, ann, "hi")
        ChatUsers.sendText(backend, ann, friend, "hello")
    }

    @Test
    fun listsFriendsPageByPageAndLongPressRemovesOne() {
        val ann = ChatUsers.login(backend, "13800000001")
        (100..150).forEach { friend(ann, "13900000$it") }
        Login.offerSeen()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.tap(main.findViewById(R.id.navMsg))
        TestHost.tap(main.findViewById(R.id.tab2))
        val list = main.findViewById<LoadMoreRecyclerView>(R.id.rcFriendList)
        val count = main.findViewById<TextView>(R.id.tvFriendNum)
        val rows = { list.externalAdapter!!.itemCount }
        // Only 50 rows come in the first page, even though the count below already shows all 51.
        assertTrue(TestHost.idleUntil { rows() == 50 })
        assertEquals(main.getString(R.string.my_close_friend) + 51, count.text.toString())
        // Measures the list at exactly 1080 by 2000 (0x40000000 is MeasureSpec.EXACTLY) and lays
        // it out, so that scrolling has a real size. Scrolling far past the end then reaches the
        // last row and loads the next page.
        list.measure(1080 or 0x40000000, 2000 or 0x40000000)
        list.layout(0, 0, 1080, 2000)
        list.scrollBy(0, 1_000_000)
        assertTrue(TestHost.idleUntil { rows() == 51 })

        list.scrollToPosition(0)
        // A fresh layout after scrolling back binds position 0 so its view holder can be read.
        list.layout(0, 0, 1080, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = first.findViewById<TextView>(R.id.nickname).text.toString()
        first.performLongClick()
        ChatUsers.tapInDialog(main.getString(R.string.remove_from_list))
        TestHost.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.positiveButton))
        assertTrue(TestHost.idleUntil { count.text.toString() == main.getString(R.string.my_close_friend) + 50 })
        assertTrue(TestHost.idleUntil { rows() == 50 })
        list.layout(0, 0, 1080, 2000)
        // A layout pass, then no laid-out child may still carry the removed friend's nickname.
        assertTrue((0 until list.childCount).none { list.getChildAt(it).findViewById<TextView>(R.id.nickname)?.text == name })
    }
}
