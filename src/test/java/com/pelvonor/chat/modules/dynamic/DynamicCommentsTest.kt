/*
 * Robolectric tests drive the comment sheet and the detail screen against a backend started for
 * each test, switching between the two phones in DynamicFeedTest's companion. Each test first
 * creates posts and comments through TestHost.call as the user Login.quick signed in last, then
 * switches user and acts through the UI. openFeed builds MainActivity once per test and sets the
 * shared main and feed fields, and sheet() relies on them. What the UI sent is read back from the
 * server through dynamic/view.
 */
package com.pelvonor.chat.modules.dynamic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.modules.dynamic.DynamicFeedTest.Companion.ME
import com.pelvonor.chat.modules.dynamic.DynamicFeedTest.Companion.OTHER
import com.pelvonor.chat.modules.dynamic.DynamicFeedTest.Companion.row
import com.pelvonor.chat.modules.dynamic.adapter.DynamicVideoCommentViewHolder
import com.pelvonor.chat.modules.index.MainDynamicFragment
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.SignIn
import com.pelvonor.chat.modules.me.lastDialog
import com.pelvonor.chat.modules.me.tapText
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Duration
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.dynamic.adapter.DynamicViewHolder

/** The comment sheet and the detail screen's comments. */
@RunWith(RobolectricTestRunner::class)
class DynamicCommentsTest {
    private lateinit var backend: Backend
    /**
     * Set only by openFeed, so main.getString further down works only after sheet() or openFeed()
     * has run in the same test.
     */
    private lateinit var main: MainActivity
    private lateinit var feed: LoadMoreRecyclerView

    @Before
    fun start() {
        SignIn.freshBus()
        backend = TestHost.startBackend()
    }

    @After
    fun stop() {
        // The IM client is logged out before the backend it talks to is stopped.
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun theSheetStartsEmptySendsTheTextEncodedAndTheFeedCountFollows() {
        // OTHER writes the post, so when ME opens the feed it is someone else's post with its
        // comment count on row 0.
        Login.quick(backend, OTHER)
        val id = post("Dinner")
        Login.quick(backend, ME)
        val sheet = sheet()
        // A condition that is never true makes idleUntil wait out the whole 1000 ms, which gives
        // the sheet time to load its empty first page before the empty image is checked.
        TestHost.idleUntil(1000) { false }
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.ivEmpty).visibility)
        // The text holds &, % and #, which carry meaning in a form body. The server returning it
        // unchanged on the next line shows that the app encoded it.
        send("Tom & Jerry 100% #1")
        assertTrue(TestHost.idleUntil { comments(sheet).externalAdapter!!.itemCount == 1 })
        assertEquals("Tom & Jerry 100% #1", comments(id).getJSONObject(0).getString("content"))
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.ivEmpty).visibility)
        // The feed row's count updates without a reload.
        assertTrue(TestHost.idleUntil { row(feed, 0).binding.commentCount.text.toString() == "1" })
        // each later comment adds one too
        listOf("Two", "Three").forEachIndexed { i, text ->
            TestHost.idleUntil(500) { false }
            // Tapping the sheet's input field again brings back the input dialog that send() waits
            // for.
            TestHost.tap(sheet.findViewById(R.id.etInput))
            send(text)
            // The first comment already exists, so the total is i + 2: 2 after "Two" (i = 0) and 3
            // after "Three".
            assertTrue(TestHost.idleUntil { comments(id).length() == i + 2 })
        }
        TestHost.idleUntil(1000) { false }
        assertEquals("3", row(feed, 0).binding.commentCount.text.toString())
    }

    @Test
    fun theSheetPagesBy20AndATapRepliesToTheCommentsAuthor() {
        val other = Login.quick(backend, OTHER)
        val id = post("Hike")
        // OTHER writes 25 comments, c0 to c24, so every row's author is OTHER.
        repeat(25) { TestHost.call("comment/create", "&created_in=dynamic&created_in_id=$id&content=c$it") }
        Login.quick(backend, ME)
        val list = comments(sheet())
        // The sheet's first page holds 20 comments.
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 20 })
        // Scrolling far past the end triggers load-more, which adds the remaining 5 to make 25.
        list.scrollBy(0, 1_000_000)
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 25 })

        // Tapping a comment opens the input as a reply to that comment's author, here OTHER.
        TestHost.tap(holder(list, 0).binding.clComment)
        send("Count me in")
        // There are 26 comments after the reply. At 20 per page, page 2 holds the last 6, and the
        // reply, being newest, sits at index 5.
        assertTrue(TestHost.idleUntil { comments(id, 2).length() == 6 })
        assertEquals(other, comments(id, 2).getJSONObject(5).getJSONObject("to_user").getInt("uid"))
    }

    @Test
    fun aLongPressDeletesOnlyForThePostsOwnerOrTheCommentsAuthor() {
        Login.quick(backend, OTHER)
        val id = post("Cats")
        TestHost.call("comment/create", "&created_in=dynamic&created_in_id=$id&content=owner")
        Login.quick(backend, ME)
        // ME adds mine0 and mine1 after OTHER's "owner" comment, so the rows read owner, mine0,
        // mine1.
        repeat(2) { TestHost.call("comment/create", "&created_in=dynamic&created_in_id=$id&content=mine$it") }
        var list = comments(sheet())
        TestHost.idleUntil { list.externalAdapter!!.itemCount == 3 }
        // ME neither owns the post nor wrote row 0, so the long press is not handled and no menu
        // appears.
        assertFalse(holder(list, 0).binding.clComment.performLongClick())
        assertTrue(holder(list, 1).binding.clComment.performLongClick())
        tapText(lastDialog(), main.getString(R.string.delete))
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 2 })
        // Deleting mine0 leaves the other two, oldest first.
        assertEquals(listOf("owner", "mine1"), texts(comments(id)))

        Login.quick(backend, OTHER)
        // sheet() opens a new sheet, but openFeed returns early, so the same MainActivity is
        // reused under OTHER's login.
        list = comments(sheet())
        TestHost.idleUntil { list.externalAdapter!!.itemCount == 2 }
        // As the post's owner, OTHER may delete row 1, mine1, even though ME wrote it.
        assertTrue(holder(list, 1).binding.clComment.performLongClick())
        tapText(lastDialog(), main.getString(R.string.delete))
        assertTrue(TestHost.idleUntil { comments(id).length() == 1 })
    }

    @Test
    fun theDetailScreenListsTheCommentsWhereATapRepliesAndALongPressDeletes() {
        val other = Login.quick(backend, OTHER)
        val id = post("Beach")
        repeat(4) { TestHost.call("comment/create", "&created_in=dynamic&created_in_id=$id&content=c$it") }
        Login.quick(backend, ME)
        // Only here to build main, which hosts the route.
        openFeed()
        NAURLRouter.routeUrl(main, "route://moment?id=$id")
        val detail = TestHost.next(main) as DynamicDetailActivity2
        val list = detail.findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        // The count is 5: the post itself at position 0, then the 4 comments.
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 5 })
        assertEquals("Beach", (list.findViewHolderForAdapterPosition(0) as DynamicViewHolder).binding.content.text.toString())
        // Comment rows start at position 1, so this row is c0.
        val first = commentRow(list, 1)
        assertEquals("c0", first.binding.commentContent.text.toString())
        TestHost.tap(first.binding.root)
        send("Lovely & warm")
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 6 })
        // The reply is the fifth comment (index 4). Its to_user uid is compared as a string with
        // OTHER's uid.
        assertEquals(listOf("$other", "Lovely & warm"), comments(id).getJSONObject(4).let { listOf(it.getJSONObject("to_user").getString("uid"), it.getString("content")) })

        assertFalse(commentRow(list, 1).binding.root.performLongClick())
        // Position 5 is ME's own reply, so the long press offers delete.
        assertTrue(commentRow(list, 5).binding.root.performLongClick())
        tapText(lastDialog(), main.getString(R.string.delete))
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 5 })
        assertEquals(4, comments(id).length())
        TestHost.idleUntil(500) { false }
        detail.onBackPressed()
        // Going back returns the post as JSON in the "dynamic" extra, carrying the comment count
        // after the delete.
        val back = JSONObject(shadowOf(detail).resultIntent.getStringExtra("dynamic")!!)
        assertEquals(4, back.getInt("comment_count"))
    }

    /**
     * Creates a post as the user logged in last and returns its server id.
     */
    private fun post(text: String) = TestHost.call("dynamic/create", "&content=$text").getInt("id")

    /**
     * The page is dynamic/view's comment page, starting at 1.
     */
    private fun comments(id: Int, page: Int = 1) = TestHost.call("dynamic/view", "&id=$id&page=$page").getJSONArray("comment_list")

    private fun texts(list: org.json.JSONArray) = (0 until list.length()).map { list.getJSONObject(it).getString("content") }

    private fun openFeed() {
        // Returns early after the first call, so a test keeps one MainActivity across logins.
        if (::main.isInitialized) return
        Login.offerSeen()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.tap(main.findViewById(R.id.navDynamic))
        // The feed is the RecyclerView inside MainDynamicFragment's view.
        feed = main.supportFragmentManager.fragments.first { it is MainDynamicFragment }.requireView().findViewById(R.id.recyclerView)
        TestHost.idleUntil { feed.externalAdapter!!.itemCount > 0 }
    }

    /** The comment count of the feed's first row opens the sheet. */
    private fun sheet(): DynamicVideoCommentDialog {
        openFeed()
        // Tapping the comment count on the first row opens the sheet as the next dialog or screen
        // that main shows.
        TestHost.tap(row(feed, 0).binding.commentCount)
        return TestHost.next(main) as DynamicVideoCommentDialog
    }

    private fun comments(sheet: DynamicVideoCommentDialog) = sheet.findViewById<LoadMoreRecyclerView>(R.id.rcComment)

    /** Types into the input box shown last and sends it. */
    private fun send(text: String) {
        // Polls up to 21 times, 100 ms of looper time each (about 2.1 s), until the latest dialog
        // is a showing CustomInputTextDialog. If it never appears, the cast below fails.
        for (i in 0..20) {
            if (ShadowDialog.getLatestDialog().let { it is CustomInputTextDialog && it.isShowing }) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val input = ShadowDialog.getLatestDialog() as CustomInputTextDialog
        TestHost.type(input.input, text)
        TestHost.tap(input.findViewById<TextView>(R.id.tv_send)!!)
    }

    private fun holder(list: RecyclerView, position: Int): DynamicVideoCommentViewHolder {
        // A RecyclerView has holders only for laid-out positions, so the row is scrolled into view
        // and the test waits before looking it up.
        list.scrollToPosition(position)
        TestHost.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as DynamicVideoCommentViewHolder
    }

    private fun commentRow(list: RecyclerView, position: Int): DynamicCommentViewHolder {
        list.scrollToPosition(position)
        // Waits for the holder's type as well, because position 0 of the detail list is the post's
        // DynamicViewHolder.
        TestHost.idleUntil { list.findViewHolderForAdapterPosition(position) is DynamicCommentViewHolder }
        return list.findViewHolderForAdapterPosition(position) as DynamicCommentViewHolder
    }
}
