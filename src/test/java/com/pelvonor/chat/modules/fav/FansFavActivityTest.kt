/*
 * Tests the fans and following screens, which router URLs open from a bare Activity host. Users
 * are created on the backend, which each test instance starts as it is constructed. firstRow waits
 * until the first row's nickname is bound before returning that row's view.
 */
package com.pelvonor.chat.modules.fav

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.homepage.HomepageActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The fans and following lists (router fans/list, focus/list). */
@RunWith(RobolectricTestRunner::class)
class FansFavActivityTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own backend here
     * and stop() ends it.
     */
    private val backend: Backend = TestHost.startBackend()

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun fansAndFollowingListTheirUsersAndARowOpensTheHomepage() {
        val me = Login.quick(backend, "13800000031")
        val fan = Login.quick(backend, "13800000032")
        // The fan follows me. Then me logs in again and follows user 10001.
        TestHost.call("user-fav/create", "&fuid=$me")
        Login.quick(backend, "13800000031")
        TestHost.call("user-fav/create", "&fuid=10001")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        NAURLRouter.routeUrl(host, "route://fans/list")
        val fans = TestHost.next(host) as FansActivity
        val row = firstRow(fans)
        // A user created by phone login gets the nickname "User" plus the uid.
        assertEquals("User$fan", row.findViewById<TextView>(R.id.tv_item_onetoone_rv_nick3).text.toString())
        TestHost.tap(row)
        val home = shadowOf(fans).nextStartedActivity
        assertEquals(HomepageActivity::class.java.name, home.component!!.className)
        // The homepage receives the uid as an int extra; 0 is the default when the extra is
        // missing.
        assertEquals(fan, home.getIntExtra("uid", 0))

        NAURLRouter.routeUrl(host, "route://focus/list")
        // User 10001 is the server's user named Lina, the only user me follows.
        assertEquals("Lina", firstRow(TestHost.next(host)).findViewById<TextView>(R.id.tv_item_onetoone_rv_nick3).text.toString())
    }

    /** Fresco shows the followed user's avatar, an image the server serves, in the row. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFollowedUsersAvatarShows() {
        Login.quick(backend, "13800000033")
        TestHost.call("user-fav/create", "&fuid=10001")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NAURLRouter.routeUrl(host, "route://focus/list")
        val avatar = firstRow(TestHost.next(host)).findViewById<SimpleDraweeView>(R.id.iv_item_onttoone_rv_avetor3)
        assertTrue(TestHost.idleUntil { avatar.hierarchy.hasImage() })
    }

    private fun firstRow(screen: Activity): android.view.View {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for a non-empty nickname, not just a holder, so the row's data has arrived.
        assertTrue(TestHost.idleUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_item_onetoone_rv_nick3)?.text?.isNotEmpty() == true })
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }
}
