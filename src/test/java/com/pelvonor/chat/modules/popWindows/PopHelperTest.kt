/*
 * Checks that pop messages open the right popup on whatever screen is showing, and that tapping
 * the popup's button does its job. setUp starts the backend, registers the other user and then
 * logs in as me. Each test then either has the other user send a text through the backend or
 * passes a pop straight to MsgCenter. It waits with shown for a dialog fragment under the expected
 * tag on screen, then checks the result of tapping: coins on the server, a started call intent, an
 * opened chat, or no dialog left after the screen is recreated.
 */
package com.pelvonor.chat.modules.popWindows

import android.Manifest
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.me.BindPhoneActivity
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The server's "pop" messages, which the backend's broker sends when
 * another user's action causes them, reach the app through the message service and open their
 * popups.
 */
@RunWith(RobolectricTestRunner::class)
class PopHelperTest {
    private lateinit var backend: Backend
    /**
     * Set by openChat or by the test itself; shown reads it, so it must be assigned before shown
     * is called, or lateinit throws.
     */
    private lateinit var screen: AppCompatActivity
    private lateinit var me: ChatUsers.User
    private lateinit var other: ChatUsers.User

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        other = ChatUsers.register(backend, "13800000082")
        // Login comes last, so the user the app acts as in every test is me.
        me = ChatUsers.login(backend, "13800000081")
    }

    @After
    fun tearDown() {
        // Ends the IM session that setUp's login opened before the backend it talks to is stopped.
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /** The chat screen with the other user, where the server's friend pops show. */
    private fun openChat() {
        ChatActivity.toChat(RuntimeEnvironment.getApplication(), other.uid)
        // toChat only records the start on the application, so the intent is taken from the
        // application's shadow and passed to Login.open, whose result is the chat screen.
        screen = Login.open(ChatActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    private fun shown(tag: String): DialogFragment {
        // idleUntil returns whether the condition came true in time; a timeout fails with the tag
        // in the message, and a fragment under the tag that is not a DialogFragment makes the cast
        // below throw.
        assertTrue("$tag shows", idleUntil { screen.supportFragmentManager.findFragmentByTag(tag) != null })
        return screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun firstMessageOfAnotherUserAsksForTheGiftThatMakesThemBestFriends() {
        openChat()
        // This is the first message between the two in this test, since nothing else was sent
        // after setUp.
        ChatUsers.sendText(backend, other, me, "hello")

        val dialog = shown("NewRequireBestFriendDialog")
        assertTrue(dialog.requireDialog().findViewById<TextView>(R.id.tvGiftDesc).text.contains("Rose"))
        tap(dialog.requireDialog().findViewById(R.id.tvBtn))

        // the chat with the user who asks sends the gift
        assertTrue(idleUntil { TestHost.call("user/info?infos=coins").getInt("coins") == 90 })
    }

    @Test
    fun replyThatMakesThemFriendsShowsTheLevelUpWhichCallsTheOtherUser() {
        // Camera and microphone are granted up front, so reaching the call screen does not wait on
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // Me writes first through the server, so the other user's message below is a reply.
        TestHost.call("chat/send", "&to_uid=${other.uid}&content=hi")
        openChat()
        ChatUsers.sendText(backend, other, me, "hi back")

        tap(shown("BestFriendDialog").requireDialog().findViewById(R.id.tvBtn))

        // The latest intent the chat screen started; if none was started, the !! on its component
        // fails the test.
        val call = shadowOf(screen).nextStartedActivity
        assertEquals(AVChatNewActivity::class.java.name, call.component!!.className)
        // getIntExtra falls back to 0, so a missing extra fails here.
        assertEquals(other.uid.toInt(), call.getIntExtra("toUid", 0))
        assertEquals("video", call.getStringExtra("callModel"))
    }

    /**
     * No route of the backend stand-in sends this pop (a call reaches its callee as the call
     * message "chat_to"), so the test hands it to MsgCenter as the message service would.
     */
    private fun incomingCall() = MsgCenter.onMessage("pop", JSONObject().put("data", JSONObject(mapOf("broad_cast" to "IncomingCall",
        "pop_position" to "*", "is_show" to 1, "from_uid" to other.uid, "title" to "User${other.uid} is calling you")).toString()))

    @Test
    fun incomingCallPopShowsWhoCallsAndRepliesInTheChat() {
        // Any screen other than the chat is used, to show that this pop opens wherever the user
        // is.
        screen = Login.open(BindPhoneActivity::class.java)
        incomingCall()

        val dialog = shown("IncomingCallDialog").requireDialog()
        assertEquals("User${other.uid} is calling you", dialog.findViewById<TextView>(R.id.tvPopTitle).text.toString())
        tap(dialog.findViewById(R.id.tvPopBtn))
        assertEquals(other.uid, ChatUsers.chatOpenedBy(screen).getStringExtra("uid"))
    }

    @Test
    fun aPopUpWhenTheScreenTurnsClosesForItsDataIsGone() {
        // The controller is kept, unlike Login.open's screen, so the activity can be recreated
        // later.
        val turned = Robolectric.buildActivity(BindPhoneActivity::class.java).setup()
        screen = turned.get()
        incomingCall()
        shown("IncomingCallDialog")
        // recreate replaces the activity instance, so screen must be read again from the
        // controller before its fragments are checked.
        turned.recreate()
        screen = turned.get()
        // The condition is never true, so this just runs pending work for the whole 1000 timeout
        // before the check.
        idleUntil(1000) { false }
        assertNull(screen.supportFragmentManager.findFragmentByTag("IncomingCallDialog"))
    }
}
