/*
 * One test sends user 10001 two of gift 1, opens that user's homepage and checks the gift wall's
 * grid and its first two cells.
 */
package com.pelvonor.chat.modules.homepage

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A homepage's gift wall. */
@RunWith(RobolectricTestRunner::class)
class HomepageActivityTest {
    /**
     * Started for each test instance and stopped in stop().
     */
    private val backend: Backend = TestHost.startBackend()

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun theGiftWallShowsEveryGiftIn4ColumnsWithUnreceivedOnesGreyed() {
        Login.quick(backend, "13800000041")
        // Gift 1 is Rose and number=2 gives its "x2". Heart is never sent, so it shows "x0".
        TestHost.call("gift-log/create", "&to_uid=10001&gift_id=1&number=2")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HomepageActivity.toHomepage(host, 10001)
        val home = TestHost.next(host)
        assertTrue(TestHost.idleUntil { home.findViewById<TextView>(R.id.tv_nickname).text.toString() == "Lina" })
        val wall = home.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(4, (wall.layoutManager as GridLayoutManager).spanCount)
        // Waits until the second cell is bound.
        assertTrue(TestHost.idleUntil { wall.findViewHolderForAdapterPosition(1) != null })
        val (rose, heart) = (0..1).map { wall.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Rose", "x2", "Heart", "x0"), listOf(rose, heart).flatMap { row ->
            listOf(R.id.giftName, R.id.tv_number).map { row.findViewById<TextView>(it).text.toString() } })
        // A received gift has no colour filter. An unreceived one is greyed through a filter.
        assertNull(rose.findViewById<ImageView>(R.id.giftView).colorFilter)
        assertNotNull(heart.findViewById<ImageView>(R.id.giftView).colorFilter)
    }
}
