package com.pelvonor.chat.modules.popWindows

import android.Manifest
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.modules.im.repository.MessageRepository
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 4 job 8: the server's "pop" messages, handed on by MsgCenter, open their popups. */
@RunWith(RobolectricTestRunner::class)
class PopHelperTest {
    private lateinit var backend: Backend
    private lateinit var screen: BindPhoneActivity
    private var me = 0

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        me = Login.quick(backend, "13800000081")
        screen = Login.open(BindPhoneActivity::class.java)
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun pop(broadCast: String, vararg more: Pair<String, Any>) = MsgCenter.onMessage("pop", JSONObject().put("data",
        JSONObject(mapOf("broad_cast" to broadCast, "is_show" to 1, "pop_position" to "*") + more).toString()))

    private fun shown(tag: String): DialogFragment? {
        idleUntil(2000) { screen.supportFragmentManager.findFragmentByTag(tag) != null }
        return screen.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    }

    @Test
    fun bestFriendRequestSendsTheGiftItAsksFor() {
        val gift = JSONObject(mapOf("id" to "2", "name" to "Heart", "price" to 50, "filename" to "gift/heart.png"))
        pop("RequireBestFriend", "list" to JSONObject().put("uid", "10001").put("gift", gift).toString())

        val dialog = shown("NewRequireBestFriendDialog")!!
        assertTrue(dialog.requireDialog().findViewById<TextView>(R.id.tvGiftDesc).text.contains("Heart"))
        tap(dialog.requireDialog().findViewById(R.id.tvBtn))

        val sent = MessageRepository.getInstance().getMessageAction().value?.giftData
        assertEquals("2", sent?.id)
        assertEquals("10001", sent?.uid)
    }

    @Test
    fun bestFriendLevelUpCallsTheOtherUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        pop("friend_level_up", "from_uid" to "10001", "to_uid" to me.toString())

        tap(shown("BestFriendDialog")!!.requireDialog().findViewById(R.id.tvBtn))

        val call = shadowOf(screen).nextStartedActivity
        assertEquals(AVChatNewActivity::class.java.name, call.component!!.className)
        assertEquals(10001, call.getIntExtra("toUid", 0))
        assertEquals("video", call.getStringExtra("callModel"))
    }

    @Test
    fun prizeAndIncomingCallPopsShowTheirDialogsOnlyOnTheirPages() {
        pop("TaskPrize", "pop_position" to "HomepageActivity")
        assertNull(shown("RedPacketNewDialog"))
        pop("RedPacket", "pop_position" to "BindPhoneActivity", "title" to "A red packet")
        assertTrue(shown("RedPacketNewDialog") != null)
        pop("IncomingCall", "from_uid" to "10001")
        assertTrue(shown("IncomingCallDialog") != null)
    }
}
