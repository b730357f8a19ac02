package com.pelvonor.chat.refactor.module.avchat

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import com.lzf.easyfloat.EasyFloat
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import androidx.lifecycle.Lifecycle
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * A call as a user places or takes it: logged in, on a screen of the app, permissions granted;
 * the other side is another user's phone ([other]).
 */
internal class CallSteps(phone: String) : UserSteps(phone) {
    val other = Phone(backend, ChatUsers.register(backend, "13900000099"))
    private val screens = ArrayList<ActivityController<AVChatNewActivity>>()

    init {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The call screen's endless animations would otherwise draw frame after frame at one instant.
        ShadowChoreographer.setPaused(true)
    }

    /**
     * A video call through the router's chat/video route, a voice call as the chat screen places
     * it; returns the call screen once it asked to open.
     */
    fun call(toUid: Int, voice: Boolean = false): ActivityController<AVChatNewActivity> {
        pace()
        if (voice) AVChatManager.call(host.get(), toUid, "", "", AVChatManager.AV_CHAT_AUDIO, "chat")
        else NAURLRouter.routeUrl(host.get(), "route://chat/video?to_uid=$toUid")
        return open(shadowOf(host.get()).nextStartedActivity ?: throw AssertionError("no call screen"))
    }

    /** AVChatManager.call drops a call within a second (wall clock) of the last one: a user's pace. */
    fun pace() {
        Thread.sleep(maxOf(0L, lastCall + 1100 - System.currentTimeMillis()))
        lastCall = System.currentTimeMillis()
    }

    /** The call screen of the intent, the call service bound to it by the system. */
    fun open(intent: Intent): ActivityController<AVChatNewActivity> {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(TRTCAVChatService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TRTCAVChatService::class.java), service.onBind(intent))
        return Robolectric.buildActivity(AVChatNewActivity::class.java, intent).setup().also { screens += it }
    }

    /** A call to the other user, who accepts it once it rings there. */
    fun connected(voice: Boolean = false) = call(other.uid, voice).also {
        other.accept()
        waitFor("chatting") { AVChatManager.isChatting() }
    }

    /** The user is a woman (gender 2), whose phone rings and vibrates. */
    fun woman() {
        TestHost.call("user/set?key=gender&value=2")
        UserHelper.getInstance().getUserInfo()
        waitFor("her profile") { PreferenceManager.getInstance().userGender == 2 }
    }

    /** The texts of the messages in the app's chat with the user. */
    fun chat(uid: Int): List<String> {
        var texts: List<String>? = null
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, uid.toString(), 50,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(result: List<Message>) {
                    texts = result.map { RongCloudHelper.getMessageContentStr(it.content) ?: "" }
                }

                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        waitFor("the chat") { texts != null }
        return texts!!
    }

    override fun end() {
        AVChatManager.getAVChatService()?.hangUp()
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        AVChatManager.chatInLiveData.value = null
        AVChatManager.noCoinLiveData.value = ""
        AVChatManager.reset()
        EasyFloat.dismiss(AVChatManager.FLOAT_WINDOW_TAG)
        AVChatManager.isShowFloatWindow = false
        // The system destroys the call screens: one left alive would watch the next test's call.
        for (screen in screens) {
            val state = screen.get().lifecycle.currentState
            if (state == Lifecycle.State.RESUMED) screen.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop()
            if (state != Lifecycle.State.DESTROYED) screen.destroy()
        }
        super.end()
    }

    /** Another user's phone: its app's requests to the server and to the RTC service's room registry. */
    class Phone(private val backend: Backend, private val user: ChatUsers.User) {
        val uid = user.uid.toInt()
        private var callData = JSONObject()

        fun send(path: String, form: String = ""): JSONObject =
            JSONObject(ChatUsers.post(backend, "$path?uid=${user.uid}&token=${user.token}", form))

        /** Calls the user (coin/chat-to) and waits in the room the server names. */
        fun call(toUid: Int, type: String = AVChatManager.AV_CHAT_VIDEO) {
            callData = JSONObject(send("coin/chat-to", "to_uid=$toUid&type=$type").getString("data"))
            room("rtc/enter")
        }

        /** The app's call rings here: its message names its room and id, which the app's user got too. */
        fun ringing() {
            waitFor("the call's room") { AVChatManager.roomId != 0 }
            callData = JSONObject().put("chat_room_id", AVChatManager.roomId).put("coin_chat_id", AVChatManager.coinChatId)
        }

        /** Accepts the app's call (coin/chat-in), then enters its room. */
        fun accept() {
            ringing()
            assertEquals("ok", talk("coin/chat-in").getString("status"))
            room("rtc/enter")
        }

        /** A step of the call (coin/chat-refuse, coin/chat-cancel, coin/chat-end, ...) with the app's user [with]. */
        fun talk(path: String, with: Int = 0): JSONObject = send(path, "to_uid=$with&coin_chat_id=${callData.getString("coin_chat_id")}")

        /** Enters or leaves the call's room, or asks who is in it (rtc/enter, rtc/exit, rtc/room). */
        fun room(path: String): JSONObject = send(path, "room_id=${callData.getInt("chat_room_id")}&user_id=$uid")

        /** The texts of the messages the server relayed to this phone's chat. */
        fun chat(): List<String> {
            val imToken = send("user/get-rong-token").getString("rongyun_token")
            val list = JSONObject(ChatUsers.post(backend, "im/pull?im_token=$imToken", "")).getJSONArray("list")
            return (0 until list.length()).map { list.getJSONObject(it).getString("content") }
        }
    }

    companion object {
        private var lastCall = 0L
    }
}
