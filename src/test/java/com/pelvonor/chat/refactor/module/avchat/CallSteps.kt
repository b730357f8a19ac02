package com.pelvonor.chat.refactor.module.avchat

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lzf.easyfloat.EasyFloat
import com.pelvonor.chat.LoggedInUser
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.server.Backend
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** A call as a user places it: logged in, on a screen of the app, permissions granted. */
internal class CallSteps(phone: String) {
    val backend: Backend = TestHost.startBackend()
    val uid = LoggedInUser.login(backend, phone)
    val host: ActivityController<AppCompatActivity> = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    init {
        // The call screen's endless animations would otherwise draw frame after frame at one instant.
        ShadowChoreographer.setPaused(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * A video call through the router's chat/video route, a voice call as the chat screen places
     * it; the system binds the call service; returns the call screen once it asked to open.
     */
    fun call(toUid: Int, voice: Boolean = false): ActivityController<AVChatNewActivity> {
        // AVChatManager.call drops a call within a second (wall clock) of the last one: a user's pace.
        Thread.sleep(maxOf(0L, lastCall + 1100 - System.currentTimeMillis()))
        lastCall = System.currentTimeMillis()
        if (voice) AVChatManager.call(host.get(), toUid, "", "", AVChatManager.AV_CHAT_AUDIO, "chat")
        else NAURLRouter.routeUrl(host.get(), "route://chat/video?to_uid=$toUid")
        val intent = shadowOf(host.get()).nextStartedActivity ?: throw AssertionError("no call screen")
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(TRTCAVChatService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TRTCAVChatService::class.java), service.onBind(intent))
        return Robolectric.buildActivity(AVChatNewActivity::class.java, intent).setup()
    }

    /** A call that the server let through and the room joined. */
    fun connected(toUid: Int, voice: Boolean = false) = call(toUid, voice).also { waitFor("chatting") { AVChatManager.isChatting() } }

    fun coins() = LoggedInUser.ask(backend, "user/info?infos=coins").getInt("coins")

    fun end() {
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        AVChatManager.chatInLiveData.value = null
        AVChatManager.noCoinLiveData.value = ""
        AVChatManager.reset()
        EasyFloat.dismiss(AVChatManager.FLOAT_WINDOW_TAG)
        AVChatManager.isShowFloatWindow = false
        LoggedInUser.logout()
        backend.stop()
    }

    companion object {
        private var lastCall = 0L

        /**
         * A user's tap on the call screen; its looper then runs a frame, since a layout request
         * holds later messages until the next frame.
         */
        fun tap(view: View) {
            TestHost.tap(view)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        /** Runs the main looper 100 ms of its clock at a time (the RTC stand-in's timers) until [done] holds. */
        fun waitFor(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                if (System.currentTimeMillis() > end) throw AssertionError("waited in vain for $what")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }
    }
}
