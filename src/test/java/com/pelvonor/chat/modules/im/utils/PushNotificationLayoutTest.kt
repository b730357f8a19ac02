/*
 * Checks that a chat message arriving while the app is in the background is posted as a
 * notification using the app's custom layout. The test logs one user in, registers a second, and
 * moves MainActivity to the background by pausing and stopping it. The second user then sends a
 * text. Once a notification is posted, the test inflates its contentView and reads the sender
 * name, message text and app name from their TextViews.
 */
package com.pelvonor.chat.modules.im.utils

import android.app.NotificationManager
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A message in the background shows PushUtil's own notification layout (notification_common). */
@RunWith(RobolectricTestRunner::class)
class PushNotificationLayoutTest {
    /**
     * Started when the class is built; JUnit makes a new instance for each test, so every test
     * gets its own backend.
     */
    private val backend: Backend = TestHost.startBackend()

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun aChatMessageInTheBackgroundShowsItsSenderAndTextInTheCustomLayout() {
        val me = ChatUsers.login(backend, "13800000081")
        val other = ChatUsers.register(backend, "13800000082")
        // Pausing and stopping the main screen puts the app in the background, where an incoming
        // message becomes a notification.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        ChatUsers.sendText(backend, other, me, "ping")
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertTrue(TestHost.idleUntil { notifications.allNotifications.isNotEmpty() })
        // RemoteViews.apply inflates the notification's custom layout into real views, with a
        // FrameLayout as parent.
        val layout = notifications.allNotifications.last().contentView.apply(app, FrameLayout(app))
        // The title reads "User" plus the sender's uid, the content is the message text, and the
        // last view shows the app_name string.
        assertEquals(listOf("User${other.uid}", "ping", app.getString(R.string.app_name)),
            listOf(R.id.tvTitle, R.id.tvContent, R.id.tvAppName).map { layout.findViewById<TextView>(it).text.toString() })
    }
}
