/*
 * Drives a logged-in user's app while other test users send chat messages through the test
 * backend, and checks where each message appears. Over a resumed screen it should appear as an
 * in-app banner tagged PushNoticeView.TAG. Once that screen is paused and stopped it should be a
 * system notification, and while the keyguard is locked it should start LockPushActivity. The
 * recipient's login is repeated after the senders', so it is the most recent login when the
 * screens open. Each path ends by checking that the tap opens the chat with the sender's uid.
 */
package com.pelvonor.chat.modules.im.utils

import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.LockPushActivity
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A message for a chat that is not open: the in-app banner, or a system notification in the background. */
@RunWith(RobolectricTestRunner::class)
class PushUtilTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        // A new process starts with no activity started; Robolectric keeps app singletons between tests.
        ActivityList::class.java.getDeclaredField("startedCount").apply { isAccessible = true }.setInt(null, 0)
    }

    @After
    fun tearDown() {
        // The IM client is a process-wide singleton, so it is logged out here to keep one test's
        // connection from carrying into the next.
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /**
     * Asks ChatUsers which chat-opening intent the given activity started and compares that
     * intent's "uid" extra, read as a String, with the expected sender.
     */
    private fun assertOpensChatWith(from: android.app.Activity, uid: String) =
        assertEquals(uid, ChatUsers.chatOpenedBy(from).getStringExtra("uid"))

    @Test
    fun bannerInTheForegroundNotificationInTheBackgroundBothOpenTheChat() {
        val ann = ChatUsers.login(backend, "13800000001")
        val bob = ChatUsers.login(backend, "13800000002")
        // Logging the recipient in again after the sender makes it the last login, so the screens
        // built below run as the recipient.
        ChatUsers.login(backend, "13800000001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ChatUsers.sendText(backend, bob, ann, "ping")
        var banner: View? = null
        // idleUntil reruns the lambda, which looks the banner up by tag and saves it in the outer
        // var, until it returns true; the assertion fails if no banner appears within the wait.
        assertTrue(TestHost.idleUntil { banner = main.get().window.decorView.findViewWithTag(PushNoticeView.TAG); banner != null })
        // The banner shows the sender's display name, "User" followed by the uid, and then the
        // message text, in that order.
        assertEquals(listOf("User${bob.uid}", "ping"), TestHost.texts(banner!!))
        TestHost.tap(banner!!)
        assertOpensChatWith(main.get(), bob.uid)

        // Pausing and stopping the main screen puts the app in the background, so the next message
        // must become a system notification instead of a banner.
        main.pause().stop()
        ChatUsers.sendText(backend, bob, ann, "still there?")
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(TestHost.idleUntil { notifications.allNotifications.isNotEmpty() })
        // last() takes the newest posted notification, the one for the message just sent.
        val notification = notifications.allNotifications.last()
        assertEquals("User${bob.uid}", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("still there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification's content PendingIntent is read back through its shadow, and the saved
        // Intent launches MainActivity as a tap on the notification would.
        val tapped: Intent = shadowOf(notification.contentIntent).savedIntent
        val opened = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        // A condition that is never true just runs the looper for the full 2000, giving the new
        // MainActivity time to handle the tapped intent before the chat launch is checked.
        TestHost.idleUntil(2000) { false }
        assertOpensChatWith(opened, bob.uid)
    }

    @Test
    fun onTheLockScreenTheSendersUnreadCountShowsAndOpensTheChat() {
        val ann = ChatUsers.login(backend, "13800000001")
        val bob = ChatUsers.login(backend, "13800000002")
        ChatUsers.login(backend, "13800000001")
        val app = RuntimeEnvironment.getApplication()
        // With the keyguard reported as locked, incoming messages are expected to start
        // LockPushActivity rather than show a banner.
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setKeyguardLocked(true)
        ChatUsers.sendText(backend, bob, ann, "one")
        ChatUsers.sendText(backend, bob, ann, "two")
        val shown = ArrayList<Intent>()
        // Each pass drains every activity started so far into shown, stopping when
        // nextStartedActivity returns null, until both messages have started a screen.
        TestHost.idleUntil { generateSequence { shadowOf(app).nextStartedActivity }.toCollection(shown); shown.size == 2 }
        // Both starts must be of LockPushActivity; distinct collapses the two class names to one.
        assertEquals(listOf(LockPushActivity::class.java.name), shown.map { it.component!!.className }.distinct())
        // The latest start is built because it covers both messages, so its screen shows the count
        // of two.
        val lock = Robolectric.buildActivity(LockPushActivity::class.java, shown.last()).setup().get()
        assertEquals(listOf("2 new messages"), TestHost.texts(lock.window.decorView))
        // The first child of the content frame is the card; tapping it opens the sender's chat.
        TestHost.tap(lock.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })
        assertOpensChatWith(lock, bob.uid)
    }

    @Test
    fun theOpenChatGetsNoBannerOthersDoAndInTheBackgroundItNotifies() {
        val ann = ChatUsers.login(backend, "13800000001")
        val bob = ChatUsers.login(backend, "13800000002")
        val cid = ChatUsers.login(backend, "13800000003")
        ChatUsers.login(backend, "13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java).putExtra("uid", bob.uid)
        val screen = Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        val chat = screen.get()
        val banner = { chat.window.decorView.findViewWithTag<View>(PushNoticeView.TAG) }
        ChatUsers.sendText(backend, bob, ann, "in the open chat")
        // A message from the sender whose chat is open shows up in the chat itself.
        assertTrue(TestHost.idleUntil { TestHost.texts(chat.window.decorView).contains("in the open chat") })
        // Waits the full 1000 for a banner that should not come; the result is ignored and the
        // next line does the check.
        TestHost.idleUntil(1000) { banner() != null }
        assertEquals(null, banner())
        ChatUsers.sendText(backend, cid, ann, "from elsewhere")
        assertTrue(TestHost.idleUntil { banner() != null })
        assertEquals(listOf("User${cid.uid}", "from elsewhere"), TestHost.texts(banner()))
        // A message from another sender shows only in the banner, not in the open chat's list.
        assertFalse(TestHost.texts(chat.findViewById(R.id.recyclerView)).contains("from elsewhere"))
        // Once the chat screen is stopped, even a message from the open chat's sender has to
        // become a system notification.
        screen.pause().stop()
        ChatUsers.sendText(backend, bob, ann, "open but away")
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // any matches the text against every posted notification, not only the newest.
        assertTrue(TestHost.idleUntil { notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT) == "open but away" } })
    }
}
