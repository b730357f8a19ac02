/*
 * Adds a text greeting on the greetings house screen, reached through the router, and checks that
 * it shows with the checking label; it then deletes the greeting in tidy mode. Both steps go
 * through the backend, so the list checks wait on the looper. The final user-msg/list call
 * confirms that the delete reached the server and not only the list.
 */
package com.pelvonor.chat.modules.chat.chatupword

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The greetings house (router setting/user_msg) lists text greetings through ChatUpWordsTextHouseAdapter. */
@RunWith(RobolectricTestRunner::class)
class ChatUpWordsHouseActivityTest {
    /**
     * Started when JUnit builds the instance for the test, and stopped in stop().
     */
    private val backend: Backend = TestHost.startBackend()

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun anAddedGreetingShowsUnderReviewAndTidyModeDeletesIt() {
        Login.quick(backend, "13800000071")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NAURLRouter.routeUrl(host, "route://setting/user_msg")
        // TestHost.next gives the screen that the router started from host.
        val house = TestHost.next(host)
        val list = house.findViewById<RecyclerView>(R.id.recyclerView)
        TestHost.type(house.findViewById(R.id.et_input), "Fancy a coffee?")
        TestHost.tap(house.findViewById(R.id.tv_add))
        // The add goes to the backend first, so the row appears only after the looper has run the
        // answer.
        assertTrue(TestHost.idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Fancy a coffee?", house.getString(R.string.checking)),
            listOf(R.id.tvTextUnderReview, R.id.tvUnderReviewState).map { row.findViewById<TextView>(it).text.toString() })

        // The top bar's right button switches to tidy mode, which exposes the delete control on
        // the row.
        TestHost.tap(house.findViewById(R.id.topBarRightBtn))
        TestHost.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.tvUnderReviewDelete))
        assertTrue(TestHost.idleUntil { list.adapter!!.itemCount == 0 })
        // The server's text list is empty too, so the delete was sent and not just applied to the
        // adapter.
        assertEquals(0, TestHost.call("user-msg/list", "&type=text").getJSONArray("list").length())
    }
}
