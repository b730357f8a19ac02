/*
 * Robolectric tests of the dynamics feed on MainActivity. Each test seeds posts as OTHER or ME
 * through TestHost.call, signs in as ME and builds the feed with feed(), then checks the rows
 * bound by DynamicViewHolder and the screens that taps start. reload() taps the back-to-top button
 * and waits for a new first item. The companion holds the two phone numbers and row(), which
 * DynamicCommentsTest also imports.
 */
package com.pelvonor.chat.modules.dynamic

import android.view.View
import androidx.core.content.ContextCompat
import com.draggable.library.extension.EmojiImagesViewerActivity
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.modules.dynamic.adapter.DynamicAdapter
import com.pelvonor.chat.modules.dynamic.adapter.DynamicViewHolder
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.index.MainDynamicFragment
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.SignIn
import com.pelvonor.chat.modules.me.lastDialog
import com.pelvonor.chat.modules.me.tapText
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

/** The feed on MainActivity's page 1, likes, delete/report, saying hello; its photo viewer. */
@RunWith(RobolectricTestRunner::class)
class DynamicFeedTest {
    private lateinit var backend: Backend
    private lateinit var main: MainActivity

    @Before
    fun start() {
        SignIn.freshBus()
        backend = TestHost.startBackend()
    }

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun feedShowsAuthorTextMediaAndCountsAndAppendsTheNextPage() {
        val author = Login.quick(backend, OTHER)
        // The feed shows the newest post first, so the order is Clip, Holiday, then Post 19 down
        // to Post 0, 22 posts in all.
        repeat(20) { TestHost.call("dynamic/create", "&content=Post+$it") }
        // The photo list ends with a separator, and the row is still expected to show exactly 2
        // photos.
        TestHost.call("dynamic/create", "&content=Holiday&photos=upload/a.jpg|upload/b.jpg|")
        // A video_length of 65000 shows as 01:05, that is, 65 seconds.
        val clip = TestHost.call("dynamic/create", "&content=Clip&video_url=upload/v.mp4&video_cover=upload/c.jpg&video_length=65000")
        Login.quick(backend, ME)
        // ME likes the clip, so its like count reads 1 and its comment count reads 0.
        TestHost.call("dynamic/like", "&id=" + clip.getInt("id"))
        val list = feed()
        // The first page holds 20 of the 22 posts.
        assertEquals(20, list.externalAdapter!!.itemCount)
        val video = row(list, 0).binding
        assertEquals(listOf("User$author", "Clip", "01:05", "1", "0"),
            listOf(video.nickname, video.content, video.videoTime, video.likeCount, video.commentCount).map { it.text.toString() })
        assertEquals(View.VISIBLE, video.videoLayout.visibility)
        val photos = row(list, 1).binding
        assertEquals(View.VISIBLE, photos.photo.visibility)
        assertEquals(2, photos.photo.childCount)
        assertEquals("Post 19", row(list, 2).binding.content.text.toString())

        list.scrollBy(0, 1_000_000)
        // Load-more appends the remaining 2 posts, so the oldest, Post 0, is at index 21.
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 22 })
        assertEquals("Post 0", (list.externalAdapter as DynamicAdapter).dynamicList[21].content)
    }

    @Test
    fun aPhotoTapOpensTheViewerOnThatPhoto() {
        Login.quick(backend, OTHER)
        TestHost.call("dynamic/create", "&content=Holiday&photos=upload/a.jpg|upload/b.jpg|")
        Login.quick(backend, ME)
        // Tapping the second image (child 1) must open the viewer on b.jpg, not on the first
        // photo.
        TestHost.tap(row(feed(), 0).binding.photo.getChildAt(1))
        val viewer = TestHost.nextIntent(main)
        assertEquals(EmojiImagesViewerActivity::class.java.name, viewer.component!!.className)
        assertTrue(viewer.getStringExtra("emojiImage")!!.endsWith("upload/b.jpg"))
    }

    @Test
    fun likeTurnsRedAtOnceAndItsCountSurvivesAReload() {
        Login.quick(backend, OTHER)
        TestHost.call("dynamic/create", "&content=Sunny")
        Login.quick(backend, ME)
        val list = feed()
        val like = row(list, 0).binding.likeCount
        like.performClick()
        // The colour turns red before the server answers. The count is waited for separately.
        assertEquals(ContextCompat.getColor(main, R.color.red_FF4D81), like.currentTextColor)
        assertTrue(TestHost.idleUntil { like.text.toString() == "1" })

        // A reload shows that both the count and the liked state come back from the server.
        reload(list)
        val again = row(list, 0).binding.likeCount
        assertEquals("1", again.text.toString())
        assertEquals(ContextCompat.getColor(main, R.color.red_FF4D81), again.currentTextColor)
    }

    @Test
    fun theOwnerDeletesHisPostAndReportsAnothers() {
        Login.quick(backend, ME)
        TestHost.call("dynamic/create", "&content=Mine")
        val other = Login.quick(backend, OTHER)
        // Theirs is newer, so it is row 0 and ME's "Mine" is row 1.
        TestHost.call("dynamic/create", "&content=Theirs")
        Login.quick(backend, ME)
        val list = feed()
        TestHost.tap(row(list, 1).binding.more)
        tapText(lastDialog(), main.getString(R.string.delete))
        assertTrue(TestHost.idleUntil { list.externalAdapter!!.itemCount == 1 })
        // Called as ME, the user logged in last.
        assertEquals(1, TestHost.call("dynamic/list").getJSONArray("data").length())

        TestHost.tap(row(list, 0).binding.more)
        tapText(lastDialog(), main.getString(R.string.report))
        val web = TestHost.nextIntent(main)
        // The report screen's extras must name the post's author and the type dynamic. The failure
        // message prints the intent's data and extras.
        assertTrue(web.dataString + web.extras, web.extras.toString().contains("report_uid=$other&report_type=dynamic"))
    }

    @Test
    fun sayHiGreetsTheAuthorAndAfterwardsOpensTheChat() {
        val other = Login.quick(backend, OTHER)
        TestHost.call("dynamic/create", "&content=Hello+all")
        Login.quick(backend, ME)
        val accost = row(feed(), 0).binding.tvAccost
        assertEquals(main.getString(R.string.say_hello), accost.text.toString())
        TestHost.tap(accost)
        tapText(lastDialog(), main.getString(R.string.say_hello_default))
        // After the default greeting the label switches to chat_to at once.
        assertEquals(main.getString(R.string.chat_to), accost.text.toString())

        val list = (main.supportFragmentManager.fragments.first { it is MainDynamicFragment }).requireView()
            .findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        // Waits a second so the greeting reaches the server before page 1 is fetched again.
        TestHost.idleUntil(1000) { false }
        reload(list)
        val chat = row(list, 0).binding.tvAccost
        assertEquals(main.getString(R.string.chat_to), chat.text.toString())
        TestHost.tap(chat)
        val intent = TestHost.nextIntent(main)
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        // The chat screen receives the author's uid as a string extra.
        assertEquals(other.toString(), intent.getStringExtra("uid"))
    }

    /** MainActivity with its dynamics tab shown; the feed's list once its first page is in. */
    private fun feed(): LoadMoreRecyclerView {
        Login.offerSeen()
        // Each call builds a new MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestHost.tap(main.findViewById(R.id.navDynamic))
        val fragment = main.supportFragmentManager.fragments.first { it is MainDynamicFragment }
        val list = fragment.requireView().findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        TestHost.idleUntil { list.externalAdapter!!.itemCount > 0 }
        return list
    }

    /** The dynamics tab's back-to-top button: page 1 again from the server. */
    private fun reload(list: LoadMoreRecyclerView) {
        val adapter = list.externalAdapter as DynamicAdapter
        // before is compared by identity, so even a reload with the same content counts once the
        // adapter holds new objects.
        val before = adapter.dynamicList.first()
        TestHost.tap(main.findViewById(R.id.navDynamicBackTop))
        assertTrue(TestHost.idleUntil { adapter.dynamicList.firstOrNull().let { it != null && it !== before } })
    }

    companion object {
        /**
         * Phone numbers that Login.quick signs in with; each stays the same user throughout a
         * test.
         */
        const val ME = "13800000001"
        const val OTHER = "13800000002"

        /** The feed row at [position], scrolled into view. */
        fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): DynamicViewHolder {
            // Scrolls first because findViewHolderForAdapterPosition returns null for rows that
            // are not laid out.
            list.scrollToPosition(position)
            TestHost.idleUntil { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position) as DynamicViewHolder
        }
    }
}
