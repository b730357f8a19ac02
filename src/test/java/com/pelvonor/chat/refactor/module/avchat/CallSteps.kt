package com.pelvonor.chat.refactor.module.avchat

import android.Manifest
import android.content.ComponentName
import com.lzf.easyfloat.EasyFloat
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.base.router.NAURLRouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/** A call as a user places it: logged in, on a screen of the app, permissions granted. */
internal class CallSteps(phone: String) : UserSteps(phone) {

    init {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The call screen's endless animations would otherwise draw frame after frame at one instant.
        ShadowChoreographer.setPaused(true)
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

    override fun end() {
        AVChatManager.avChatStatusLiveData.value = AVChatManager.Status.IDLE
        AVChatManager.chatInLiveData.value = null
        AVChatManager.noCoinLiveData.value = ""
        AVChatManager.reset()
        EasyFloat.dismiss(AVChatManager.FLOAT_WINDOW_TAG)
        AVChatManager.isShowFloatWindow = false
        super.end()
    }

    companion object {
        private var lastCall = 0L
    }
}
