package com.pelvonor.chat.modules.dynamic

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.modules.dynamic.DynamicFeedTest.Companion.ME
import com.pelvonor.chat.modules.dynamic.DynamicFeedTest.Companion.OTHER
import com.pelvonor.chat.modules.dynamic.DynamicFeedTest.Companion.row
import com.pelvonor.chat.modules.index.MainDynamicFragment
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.adapter.DynamicAddPhotoListAdaper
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.InputStream

/** Publishing a moment with text, photos or a video. */
@RunWith(RobolectricTestRunner::class)
class DynamicAddActivityTest {
    private lateinit var backend: Backend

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
    fun theNewUserTaskOpensPublishingAndTextWithPickedPhotosShowsInTheFeed() {
        Login.quick(backend, ME)
        Login.offerSeen()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen is given window focus by hand, and only then is the new-user task
        // checked to appear.
        main.onWindowFocusChanged(true)
        assertTrue(TestHost.idleUntil { main.findViewById<android.view.View>(R.id.newUserTaskLayout).visibility == android.view.View.VISIBLE })
        TestHost.tap(main.findViewById(R.id.newUserTask))
        val add = TestHost.next(main) as DynamicAddActivity
        TestHost.type(add.findViewById(R.id.content), "Two views of the lake")
        TestHost.tap(add.findViewById(R.id.permissionButton))
        // Picks comment permission 3; the last lines check it by the server refusing a comment
        // with comment_closed.
        tapText(lastDialog(), add.getString(R.string.comment_permission_3))
        // Two sizes give two picked items of 100 bytes each.
        pick(add, add.getString(R.string.dynamic_add_pic), 100, 100)
        // The photo grid's adapter must hold both picks before the post is sent.
        assertTrue(TestHost.idleUntil { (add.findViewById<android.widget.GridView>(R.id.gridView_dynamic_photo).adapter as DynamicAddPhotoListAdaper).getImageItems().size == 2 })
        post(add)
        // The publishing screen closes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        TestHost.tap(main.findViewById(R.id.navDynamic))
        val feed = main.supportFragmentManager.fragments.first { it is MainDynamicFragment }.requireView()
            .findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        // Back to top is tapped before the test waits for the feed to hold the one new post.
        TestHost.tap(main.findViewById(R.id.navDynamicBackTop))
        assertTrue(TestHost.idleUntil { feed.externalAdapter!!.itemCount == 1 })
        val post = row(feed, 0).binding
        assertEquals("Two views of the lake", post.content.text.toString())
        assertEquals(2, post.photo.childCount)
        // Takes the newest post's id from the server, for the comment attempt made as another
        // user.
        val id = TestHost.call("dynamic/list").getJSONArray("data").getJSONObject(0).getInt("id")
        Login.quick(backend, OTHER)
        // Comments on the post are refused for OTHER, as permission 3 was chosen.
        assertEquals("comment_closed", TestHost.call("comment/create", "&created_in=dynamic&created_in_id=$id&content=hi").getString("err_code"))
    }

    @Test
    fun nothingToPostIsRefusedAndTheTextStopsAt250Characters() {
        Login.quick(backend, ME)
        val add = Robolectric.buildActivity(DynamicAddActivity::class.java).setup().get()
        TestHost.tap(add.findViewById(R.id.topBarRightBtn))
        assertEquals(add.getString(R.string.pic_or_text_cant_be_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(0, TestHost.call("dynamic/list").getJSONArray("data").length())

        val content = add.findViewById<EditText>(R.id.content)
        // Once the text holds 250 characters, inserting one more at the end is rejected: the text
        // stays 250 long, the counter reads 250/250 and the limit toast shows.
        TestHost.type(content, "x".repeat(250))
        content.setSelection(250)
        content.text.insert(250, "!")
        assertEquals("x".repeat(250), content.text.toString())
        assertEquals("250/250", add.findViewById<TextView>(R.id.strNum).text.toString())
        assertEquals(add.getString(R.string.no_more_than_250), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aVideoOf5To300SecondsAndUpTo50MiBPostsWithItsFirstFrameAsCover() {
        Login.quick(backend, ME)
        // Rejected pairs: 4 s is under 5, 301 s is over 300, and 51 MiB is over 50. Each closes
        // the screen with a toast: the short toast for under 5 s, and the long toast for both of
        // the others.
        for ((seconds, mib) in listOf(4 to 1, 301 to 1, 60 to 51)) {
            val add = Robolectric.buildActivity(DynamicAddActivity::class.java).setup().get()
            pickVideo(add, seconds, mib)
            assertTrue(TestHost.idleUntil { add.isFinishing })
            val toast = if (seconds < 5) R.string.short_fifteensecond else R.string.longest_fifteensecond
            assertEquals(add.getString(toast), ShadowToast.getTextOfLatestToast())
        }
        val add = Robolectric.buildActivity(DynamicAddActivity::class.java).setup().get()
        pickVideo(add, 60, 1)
        // A 60 s video shows as 01:00 once its copy and metadata are ready, waited for up to a
        // limit of 20000.
        assertTrue(TestHost.idleUntil(20000) { add.findViewById<TextView>(R.id.tv_video_length).text.toString() == "01:00" })
        TestHost.idleUntil(1000) { false } // the cover's own upload may end after the video's
        post(add)
        val video = TestHost.call("dynamic/list").getJSONArray("data").getJSONObject(0).getJSONArray("video_list").getJSONObject(0)
        // The server stores the length in milliseconds, 60 × 1000.
        assertEquals("60000", video.getString("length"))
        // Both the video and its cover were uploaded, with names under upload/.
        assertTrue(video.getString("filename").startsWith("upload/") && video.getString("cover").startsWith("upload/"))
    }

    companion object {
        /** Taps the publishing screen's send button; the screen closes once the moment is posted. */
        fun post(add: DynamicAddActivity) {
            TestHost.tap(add.findViewById(R.id.topBarRightBtn))
            assertTrue(TestHost.idleUntil { add.isFinishing })
        }
    }

    /** The add button's menu item, then the system picker answering with content of the given sizes. */
    private fun pick(add: DynamicAddActivity, item: String, vararg sizes: Long, onCopy: (File) -> Unit = {}) {
        // Lets the screen run for the 500 limit before the add button is tapped.
        TestHost.idleUntil(500) { false }
        TestHost.tap(add.findViewById(R.id.iv_add))
        tapText(lastDialog(), item)
        // The picker request that the menu item started, answered below.
        val request = shadowOf(add).nextStartedActivityForResult
        val uris = sizes.indices.map { Uri.parse("content://picker.test/item/${it + 1}") }
        // Each address opens a new Content of its size, so every read of an address starts from
        // the beginning.
        uris.zip(sizes.toList()).forEach { (uri, size) ->
            shadowOf(add.contentResolver).registerInputStreamSupplier(uri) { Content(add.cacheDir, size, onCopy) }
        }
        // A raw-uri ClipData starts with the first address and then gets the rest added, the shape
        // a multiple pick returns.
        val clip = ClipData.newRawUri("", uris[0])
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    /** A picked video whose copy gets the length and first frame that a real file would have. */
    private fun pickVideo(add: DynamicAddActivity, seconds: Int, mib: Int) =
        pick(add, add.getString(R.string.dynamic_add_video), mib * 1024L * 1024) { copy ->
            ShadowMediaMetadataRetriever.addMetadata(copy.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, (seconds * 1000).toString())
            // mib is turned into bytes (mib × 1024 × 1024, so 51 gives 53477376), and the copy
            // gets a duration of seconds × 1000 ms plus a 32 by 18 frame at time 1, which becomes
            // the cover.
            ShadowMediaMetadataRetriever.addFrame(copy.absolutePath, 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888))
        }

    /** [size] bytes of a picked item; on the first read it tells [onCopy] of the picker's copy in the cache. */
    private class Content(val cache: File, var size: Long, val onCopy: (File) -> Unit) : InputStream() {
        /**
         * Names in the cache when the stream is built, so the first read can tell which file
         * appeared since then.
         */
        val before = cache.list()!!.toSet()
        var first = true

        /**
         * Single-byte reads go through the bulk read and return 0 as the byte, or -1 at the end.
         */
        override fun read(): Int = if (read(ByteArray(1), 0, 1) < 0) -1 else 0

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            // On the first read, looks for a new cache file named pick_, the copy the app is
            // writing; first throws if there is none.
            if (first) onCopy(cache.listFiles()!!.first { it.name.startsWith("pick_") && it.name !in before })
            first = false
            if (size == 0L) return -1
            // Hands out up to len of the bytes left: size 100 with len 8192 gives 100, and the
            // next read gives -1.
            val n = minOf(len.toLong(), size).toInt()
            size -= n
            return n
        }
    }
}
