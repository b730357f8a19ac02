package com.pelvonor.chat.base.router

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.customview.webview.MyWebActivity
import com.pelvonor.chat.customview.webview.MyWebTransparentActivity
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity
import com.pelvonor.chat.modules.fav.FansActivity
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.index.SystemSkinHelper
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The in-app router, and the server's web pages through H5. */
@RunWith(RobolectricTestRunner::class)
class NAURLRouterTest {
    private lateinit var backend: Backend
    private lateinit var screen: Activity

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        Login.quick(backend, "13800000061")
        screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clears the queue of started screens so that each route() call reads only the screen its
        // own address started.
        shadowOf(screen).clearNextStartedActivities()
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /**
     * Routes from the bare screen and takes the next started Intent off its queue; null means the
     * router started nothing for the address.
     */
    private fun route(url: String): Intent? {
        NAURLRouter.routeUrl(screen, url)
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun appRoutesOpenTheirScreens() {
        assertEquals(DynamicAddActivity::class.java.name, route("route://moment/publish")!!.component!!.className)
        // A user route passes its id query parameter on as the int extra uid, here 10001.
        assertEquals(10001, route("route://user/info?id=10001")!!.also {
            assertEquals(HomepageActivity::class.java.name, it.component!!.className)
        }.getIntExtra("uid", 0))
        // The pelvonor scheme opens the main screen, with the message list tab named in the extra
        // tab.
        assertEquals("msg_list", route("pelvonor://chat/list")!!.also {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
        }.getStringExtra("tab"))
        assertEquals(FansActivity::class.java.name, route("route://fans/list")!!.component!!.className)
        assertEquals(RechargeActivity::class.java.name, route("route://pay")!!.component!!.className)
        assertNull(route("other://moment/publish"))
        assertNull(route("route://no/such/page"))
    }

    @Test
    fun webAddressesOpenTheWebPageOnThatAddress() {
        val web = route("https://example.org/page?a=1")!!
        assertEquals(MyWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.org/page?a=1", web.getStringExtra("url"))

        // The route hands on a relative url; the web screen resolves it against the backend
        // address when it loads, so h5/rules.html becomes backend.url() followed by that path.
        val page = route("route://webview?url=h5/rules.html&title=Rules")!!
        assertEquals("Rules", page.getStringExtra("title"))
        val opened = Robolectric.buildActivity(MyWebActivity::class.java, page).setup().get()
        assertEquals(backend.url() + "h5/rules.html", shadowOf(opened.webView).lastLoadedUrl)
    }

    @Test
    fun serverPagesOpenFromTheSkinAsPageOrDialogAndWithoutSkinTellTheUser() {
        Login.skin()
        H5.store("vip")
        // With a skin loaded, store builds a relative page address, and its room_id is left empty
        // when no room is given.
        assertEquals("h5/store.html?&type=vip&room_id=", shadowOf(screen).nextStartedActivity.getStringExtra("url"))
        H5.help()
        // Help opens in the transparent web screen, the dialog form of a server page.
        assertEquals(MyWebTransparentActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)

        // The skin LiveData is private to SystemSkinHelper, so reflection reads and writes it.
        @Suppress("UNCHECKED_CAST")
        val skin = SystemSkinHelper::class.java.getDeclaredField("skinLiveData").apply { isAccessible = true }
            .get(SystemSkinHelper) as MutableLiveData<Any?>
        val loaded = skin.value
        // The skin is cleared only around the one H5.store call and then put back, so code that
        // runs after it still sees the loaded skin.
        skin.value = null
        H5.store("vip")
        skin.value = loaded
        // Without a skin, nothing is started and the user gets the loading-failed toast.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(screen.getString(R.string.loading_failed_try_it_later), ShadowToast.getTextOfLatestToast())
    }
}
