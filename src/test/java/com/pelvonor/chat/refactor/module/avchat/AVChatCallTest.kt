package com.pelvonor.chat.refactor.module.avchat

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 7, jobs 1 and 3: placing a video call, its refusal, hanging up, the float window. */
@RunWith(RobolectricTestRunner::class)
class AVChatCallTest {
    private val steps = CallSteps("13700000071")

    @After
    fun tearDown() = steps.end()

    @Test
    fun videoCallThroughTheRouterPaysTheServerAndShowsBothSides() {
        val screen = steps.connected(10001).get()
        assertEquals(40, steps.coins())
        assertEquals(10001, AVChatManager.remoteUid)
        assertEquals(screen.resources.getStringArray(R.array.av_chat_status)[AVChatManager.Status.CHATTING.ordinal],
            screen.findViewById<TextView>(R.id.avChatStatus).text.toString())
        waitFor("both video views") {
            screen.findViewById<FrameLayout>(R.id.localPreviewLayout).childCount > 0 &&
                screen.findViewById<FrameLayout>(R.id.remotePreviewLayout).childCount > 0
        }
    }

    @Test
    fun callTheServerRefusesForWantOfCoinsClosesTheScreen() {
        tap(steps.connected(10001).get().findViewById(R.id.avChatHangUp))
        val screen = steps.call(10001).get()
        waitFor("the refusal") { screen.isFinishing }
        assertTrue(AVChatManager.isIdle())
        assertEquals(40, steps.coins())
    }

    @Test
    fun callingOneselfIsRefusedBeforeAskingTheServer() {
        val screen = steps.call(steps.uid).get()
        waitFor("the refusal") { screen.isFinishing }
        assertEquals(screen.getString(R.string.can_not_call_myself), ShadowToast.getTextOfLatestToast())
        assertEquals(100, steps.coins())
    }

    @Test
    fun hangingUpLeavesTheRoomResetsTheCallAndClosesTheScreen() {
        val screen = steps.connected(10001).get()
        tap(screen.findViewById(R.id.avChatHangUp))
        assertTrue(screen.isFinishing)
        assertTrue(AVChatManager.isIdle())
        assertEquals(0, AVChatManager.roomId)
        assertEquals(0, AVChatManager.remoteUid)
        assertNull(AVChatManager.getAVChatService())
    }

    @Test
    fun leavingTheCallShowsTheFloatWindowWhoseTapReopensTheCall() {
        val call = steps.connected(10001)
        call.pause().stop()
        steps.host.pause().resume()
        assertTrue(AVChatManager.isShowFloatWindow)
        val content = steps.host.get().findViewById<ViewGroup>(android.R.id.content)
        val float = content.getChildAt(content.childCount - 1)
        assertTrue(float.findViewById<View>(R.id.chronometer) != null)
        tap(float)
        val reopen = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AVChatNewActivity::class.java.name, reopen.component!!.className)
        assertEquals(4, reopen.getIntExtra("action", 0))
        call.restart()
        assertFalse(AVChatManager.isShowFloatWindow)
        assertTrue(AVChatManager.isChatting())
    }
}
