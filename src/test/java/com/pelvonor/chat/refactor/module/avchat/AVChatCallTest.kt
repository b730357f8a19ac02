/*
 * Robolectric tests of calls between the logged-in user and a second registered user, set up
 * through CallSteps. The app's side runs through real activities, taps and AVChatManager's static
 * state. The other side acts by sending coin/ and rtc/ requests straight to the server. Tests poll
 * with waitFor on manager state or on a screen finishing. They then check that the manager is back
 * to idle, as well as coin balances, toasts, started activities and the video_chat_tips messages
 * the server leaves in the chats. tearDown runs steps.end after every test, so no call, float
 * window or screen carries into the next one.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.im.ui.chat.MessageAdapter
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.modules.session.gift.GiftViewPagerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * A call between two users, each step caused by the other's action: placed from
 * the chat or the router, rung, accepted, refused, cancelled, refused by the server for coins,
 * hung up with a tip in both chats; the float window.
 */
@RunWith(RobolectricTestRunner::class)
class AVChatCallTest {
    /**
     * Each test class logs in with its own phone number; the other user comes from CallSteps.
     */
    private val steps = CallSteps("13700000071")
    private val other = steps.other

    @After
    fun tearDown() = steps.end()

    /** The call screen that was asked for, in the mode of its action extra. */
    private fun callScreenAskedFor(action: Int): Intent {
        // Captured by the polling lambda, because waitFor only signals that the condition held and
        // does not return the found value.
        var intent: Intent? = null
        waitFor("the call screen") {
            // Drains the application's queue of started activities and skips any that are not the
            // call screen. The sequence ends at the first null, so an empty queue makes waitFor
            // poll again.
            intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == AVChatNewActivity::class.java.name }
            intent != null
        }
        // A missing extra reads as 0. These tests expect 3 for an incoming call and 4 when the
        // float window reopens a call.
        assertEquals(action, intent!!.getIntExtra("action", 0))
        return intent!!
    }

    /** The user leaves the call that is on for the app's other screen: the float window shows there; returns that screen's content. */
    private fun leaveTheCall(call: ActivityController<AVChatNewActivity>): ViewGroup {
        // Stopping the call screen while the host screen comes back to the front is what these
        // tests treat as leaving the call.
        call.pause().stop()
        steps.host.pause().resume()
        assertTrue(AVChatManager.isShowFloatWindow)
        // The float window is expected as the last child of this content view.
        return steps.host.get().findViewById(android.R.id.content)
    }

    private fun tips(texts: List<String>) = texts.filter { "video_chat_tips" in it }

    @Test
    fun callFromTheChatWaitsForTheOtherToAcceptAndItsHangUpResetsTheCallAndLeavesATipInBothChats() {
        ChatActivity.toChat(steps.host.get(), other.uid.toString())
        // Robolectric only records the intent that toChat asked the host to start, so the chat
        // screen is built from it here.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(steps.host.get()).nextStartedActivity).setup().get()
        tap(chat.findViewById(R.id.ivChatVideo))
        // AVChatManager drops a call placed within a second of the last one, so pace waits first.
        steps.pace()
        // The video icon first raises BestFriendDialog; its tvBtn confirms the call.
        tap((chat.supportFragmentManager.findFragmentByTag("BestFriendDialog") as DialogFragment).requireDialog().findViewById(R.id.tvBtn))
        val screen = steps.open(shadowOf(chat).nextStartedActivity).get()

        waitFor("the call's room") { AVChatManager.roomId != 0 }
        // Idles the main looper in twenty 100 ms steps, about 2 s of looper time and 0.4 s of real
        // sleep. This lets the call settle into the calling state before the other side accepts.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertTrue(AVChatManager.isCalling())
        other.accept()
        waitFor("the other in the room") { AVChatManager.isChatting() }
        val members = other.room("rtc/room").getJSONArray("members")
        // Comparing sets ignores the order of members but requires exactly these two uids in the
        // room.
        assertEquals(setOf(steps.uid.toString(), other.uid.toString()), (0 until members.length()).map { members.getString(it) }.toSet())

        // A hang-up from the app must clear roomId, remoteUid and the bound service at once,
        // without waiting.
        tap(screen.findViewById(R.id.avChatHangUp))
        assertTrue(screen.isFinishing)
        assertTrue(AVChatManager.isIdle())
        assertEquals(0, AVChatManager.roomId)
        assertEquals(0, AVChatManager.remoteUid)
        assertNull(AVChatManager.getAVChatService())
        // The chat screen's own adapter list, polled until the server's tip arrives over IM.
        val messages = (chat.findViewById<RecyclerView>(R.id.recyclerView).adapter as MessageAdapter).messages
        waitFor("the tip in the chat") { messages.any { it.data?.data_type == "video_chat_tips" } }
        assertEquals(1, tips(other.chat()).size)

        tap(chat.findViewById(R.id.ivChatVideoClose))
        assertFalse(chat.findViewById<View>(R.id.ivChatVideo).isShown)
    }

    @Test
    fun callOfTheOtherRingsAndIsAcceptedUntilTheOtherHangsUp() {
        // A woman's phone rings and vibrates, so the vibrator check below needs this.
        steps.woman()
        other.call(steps.uid)
        waitFor("the call") { AVChatManager.isIncoming() }
        val vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator::class.java)
        // The incoming call makes the device vibrate for 200 ms.
        assertEquals(200L, shadowOf(vibrator).milliseconds)
        val screen = steps.open(callScreenAskedFor(3)).get()
        assertEquals(other.uid, AVChatManager.remoteUid)

        tap(screen.findViewById(R.id.avChatAccept))
        waitFor("the caller in the room") { AVChatManager.isChatting() }
        assertFalse(screen.findViewById<View>(R.id.avChatAccept).isShown)

        // The other side ends the call in two requests: first the coin/chat-end step, then leaving
        // the RTC room.
        other.talk("coin/chat-end", steps.uid)
        other.room("rtc/exit")
        waitFor("the other's hang-up") { screen.isFinishing }
        assertTrue(AVChatManager.isIdle())
        waitFor("the tip in the app's chat") { tips(steps.chat(other.uid)).isNotEmpty() }
        assertEquals(1, tips(other.chat()).size)
    }

    @Test
    fun callTheOtherRefusesClosesTheScreenWithTheirWord() {
        val screen = steps.call(other.uid).get()
        // Copies the room id and coin_chat_id from AVChatManager into the other's call data, so
        // its talk request names this call.
        other.ringing()
        other.talk("coin/chat-refuse", steps.uid)
        waitFor("the refusal") { screen.isFinishing }
        // The expected toast names the other user by the uid-based nickname.
        assertEquals("User${other.uid} declined the call", ShadowToast.getTextOfLatestToast())
        assertTrue(AVChatManager.isIdle())
    }

    @Test
    fun callIsCancelledByTheCallerOnEitherSide() {
        // First case: the other user calls and then cancels while the app shows the incoming
        // screen.
        other.call(steps.uid)
        val incoming = steps.open(callScreenAskedFor(3)).get()
        other.talk("coin/chat-cancel", steps.uid)
        waitFor("the other's cancel") { incoming.isFinishing }
        assertEquals("User${other.uid} cancelled the call", ShadowToast.getTextOfLatestToast())

        // Second case: the app calls and cancels with Back while the call rings on the other side.
        val screen = steps.call(other.uid).get()
        other.ringing()
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // the server's tip of the cancelled call in the other's chat (a coin/chat-in of the other would answer the call)
        waitFor("the cancel on the server") { tips(other.chat()).count { "Call cancelled" in it } == 2 }
    }

    @Test
    fun backOnARingingCallRefusesItAndTheNextCallRings() {
        other.call(steps.uid)
        val screen = steps.open(callScreenAskedFor(3)).get()
        // Back on a ringing incoming call refuses it. A second call from the same user must then
        // open the call screen again, which shows the state was cleared.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        assertTrue(AVChatManager.isIdle())
        other.call(steps.uid)
        callScreenAskedFor(3)
    }

    @Test
    fun privateLetterOpensTheChatOnceAndTheCallScreenStaysWhenTheUserComesBack() {
        val call = steps.connected()
        tap(call.get().findViewById(R.id.privateMsgButton))
        assertEquals(ChatActivity::class.java.name, shadowOf(call.get()).nextStartedActivity.component!!.className)
        // Returning from the chat to the call screen must not start the chat a second time.
        call.pause().stop().restart().resume()
        assertNull(shadowOf(call.get()).nextStartedActivity)
    }

    @Test
    fun callWithTooFewCoinsOffersTheRechargeWithTheServersMessage() {
        // Buys two of gift 2 first; the final assertion expects the balance to be 0, too little
        // for the call.
        TestHost.call("gift-log/create", "&to_uid=${other.uid}&gift_id=2&number=2")
        val screen = steps.call(other.uid).get()
        waitFor("the recharge offer") { screen.supportFragmentManager.findFragmentByTag("OneKeyRechargeDialog") != null }
        val dialog = (screen.supportFragmentManager.findFragmentByTag("OneKeyRechargeDialog") as DialogFragment).requireDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.oneKeyRechargeMessage).text.startsWith("A minute of this call costs 60 coins"))
        // Going to recharge opens RechargeActivity but keeps the call screen; only closing the
        // dialog finishes it.
        tap(dialog.findViewById(R.id.oneKeyRechargeGo))
        assertEquals(RechargeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertFalse(screen.isFinishing)
        tap(dialog.findViewById(R.id.oneKeyRechargeClose))
        assertTrue(screen.isFinishing)
        assertEquals(0, steps.coins())
    }

    @Test
    fun videoCallThroughTheRouterPaysTheServerAndShowsBothSides() {
        val screen = steps.connected().get()
        // The self-call test shows a balance of 100 when no call is made. A connected video call
        // leaves 40, which is 60 less, matching the 60 coins per minute in the recharge message.
        assertEquals(40, steps.coins())
        assertEquals(other.uid, AVChatManager.remoteUid)
        // The status label is the av_chat_status entry at the CHATTING ordinal, so the array must
        // follow the enum's order.
        assertEquals(screen.resources.getStringArray(R.array.av_chat_status)[AVChatManager.Status.CHATTING.ordinal],
            screen.findViewById<TextView>(R.id.avChatStatus).text.toString())
        waitFor("both video views") {
            screen.findViewById<FrameLayout>(R.id.localPreviewLayout).childCount > 0 &&
                screen.findViewById<FrameLayout>(R.id.remotePreviewLayout).childCount > 0
        }
    }

    @Test
    fun callingOneselfIsRefusedBeforeAskingTheServer() {
        // Calling one's own uid: the screen finishes with the can_not_call_myself toast, and the
        // balance stays at 100.
        val screen = steps.call(steps.uid).get()
        waitFor("the refusal") { screen.isFinishing }
        assertEquals(screen.getString(R.string.can_not_call_myself), ShadowToast.getTextOfLatestToast())
        assertEquals(100, steps.coins())
    }

    @Test
    fun leavingTheCallShowsTheFloatWindowWhoseTapReopensTheCall() {
        val call = steps.connected()
        val content = leaveTheCall(call)
        val float = content.getChildAt(content.childCount - 1)
        assertTrue(float.findViewById<View>(R.id.chronometer) != null)
        tap(float)
        val reopen = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AVChatNewActivity::class.java.name, reopen.component!!.className)
        // Tapping the float window reopens the call screen with action 4.
        assertEquals(4, reopen.getIntExtra("action", 0))
        // Coming back to the call screen clears the float flag while the call stays on.
        call.restart()
        assertFalse(AVChatManager.isShowFloatWindow)
        assertTrue(AVChatManager.isChatting())
    }

    /** The other side hangs up while the float window shows: the window goes with the call, a new call (a voice call: the 40 coins left) starts. */
    @Test
    fun hangUpOfTheOtherWhileTheFloatWindowShowsTakesItAway() {
        val call = steps.connected()
        val content = leaveTheCall(call)
        other.talk("coin/chat-end", steps.uid)
        other.room("rtc/exit")
        waitFor("the other's hang-up") { call.get().isFinishing }
        assertFalse(AVChatManager.isShowFloatWindow)
        assertTrue((0 until content.childCount).none { content.getChildAt(it).findViewById<View>(R.id.chronometer) != null })
        steps.connected(voice = true)
        // The new call's room must again hold exactly two members.
        assertEquals(2, other.room("rtc/room").getJSONArray("members").length())
    }

    /** The gift picker closes by Back or a tap outside it, Back leaves the call on (float window); hang-up ends it. */
    @Test
    fun giftPickerAndBackLeaveTheCallOnUntilHangUp() {
        val call = steps.connected()
        val screen = call.get()
        // Returns null once the picker fragment is gone, so it can be polled.
        fun picker() = screen.supportFragmentManager.findFragmentByTag("AVChatGiftPickerDialogFragment") as? DialogFragment
        tap(screen.findViewById(R.id.giftButton))
        // A second tap must not add another gift fragment; the next line counts exactly one.
        tap(screen.findViewById(R.id.giftButton))
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is GiftViewPagerFragment })
        picker()!!.requireDialog().onBackPressed()
        waitFor("the picker closed by Back") { picker() == null }
        tap(screen.findViewById(R.id.giftButton))
        // A synthetic ACTION_OUTSIDE touch at (0, 0) stands for a tap outside the picker's window.
        picker()!!.requireDialog().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        waitFor("the picker closed by a tap outside") { picker() == null }

        screen.onBackPressed()
        // Back on the call screen moves the task to the back instead of finishing, so the call
        // goes on.
        assertTrue(shadowOf(screen).isTaskMovedToBack)
        call.pause().stop()
        assertTrue(AVChatManager.isShowFloatWindow)
        // Idles the main looper for about 2 s to check that the call survives in the background
        // with both users still in the room.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        assertTrue(AVChatManager.isChatting())
        assertEquals(2, other.room("rtc/room").getJSONArray("members").length())

        call.restart().resume()
        tap(screen.findViewById(R.id.avChatHangUp))
        assertTrue(screen.isFinishing)
        assertTrue(AVChatManager.isIdle())
        // Only the app's own hang-up is checked here; the other side must get exactly one tip.
        waitFor("the other told") { tips(other.chat()).size == 1 }
    }
}
