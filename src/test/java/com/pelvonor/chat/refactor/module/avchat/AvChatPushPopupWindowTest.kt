/*
 * Tests AvChatPushPopupWindow, the speed-dating invite, and ending speed dating through
 * SpeedDatingConstants.endDating, using CallSteps for the login and host screen. The first test
 * drives an invite built from a fixed SpeedDatingInfo through its accept and cancel buttons. It
 * then opens a second invite for a newly registered user, whose room/end-dating request must close
 * it with a toast. The second test starts speed dating through the router and ends it. It checks
 * that the manager goes idle at once, that the callback runs after the server answers and that a
 * local speedDatingChanged broadcast carries room id 0.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.index.dating.SpeedDatingInfo
import com.pelvonor.chat.modules.speeddating.Helper.SpeedDatingConstants
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.modules.im.ChatUsers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The speed-dating invite and leaving speed dating. */
@RunWith(RobolectricTestRunner::class)
class AvChatPushPopupWindowTest {
    /**
     * A phone number of its own, apart from the other avchat test classes.
     */
    private val steps = CallSteps("13700000073")
    /**
     * An empty dating_cover; id 10001 is what show is expected to store in
     * AVChatManager.beCalledId.
     */
    private val lina = Gson().fromJson("""{"id":10001,"nickname":"Lina","age":23,"avatar":"avatar/10001.jpg","dating_cover":""}""",
        SpeedDatingInfo::class.java)

    @After
    fun tearDown() = steps.end()

    @Test
    fun inviteIsAcceptedOrRefusedAndClosesWhenTheOtherSideEndsIt() {
        // Holds the listener that fired last, so each tap is checked against the one before it.
        var answer = ""
        val invite = AvChatPushPopupWindow(steps.host.get(), lina)
        invite.onAcceptListener = { answer = "accept" }
        invite.onRefuseListener = { answer = "refuse" }
        invite.show()
        assertTrue(invite.isShowing)
        assertEquals(10001, AVChatManager.beCalledId)
        assertEquals("Lina", invite.contentView.findViewById<TextView>(R.id.tvNickname).text.toString())
        tap(invite.contentView.findViewById(R.id.tvBtnCall))
        assertEquals("accept", answer)
        tap(invite.contentView.findViewById(R.id.ivCancel))
        assertEquals("refuse", answer)
        // Cancel both calls the refuse listener and closes the invite.
        assertFalse(invite.isShowing)

        // another user's date with this user: that user's phone ends it, the server tells this app
        val other = ChatUsers.register(steps.backend, "13700000074")
        // The other user opens a date with this user on the server, so that it has a date to end
        // below.
        ChatUsers.post(steps.backend, "room/dating-in?uid=${other.uid}&token=${other.token}", "to_uid=${steps.uid}")
        val again = AvChatPushPopupWindow(steps.host.get(), Gson().fromJson("""{"id":${other.uid},"nickname":"User${other.uid}",
            |"age":20,"avatar":"","dating_cover":""}""".trimMargin(), SpeedDatingInfo::class.java)).apply { show() }
        // An empty form: the end request names the date only through the other user's uid and
        // token.
        ChatUsers.post(steps.backend, "room/end-dating?uid=${other.uid}&token=${other.token}", "")
        waitFor("the other side's end of the date") { !again.isShowing }
        assertEquals(steps.host.get().getString(R.string.chat_remote_is_cancel), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingSpeedDatingTellsTheServerAndTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // Starts at -1, so a 0 from the broadcast is told apart from no broadcast at all.
        var datingRoomId = -1
        // Registered before dating starts, so the broadcast sent on ending is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                datingRoomId = intent.getIntExtra("datingRoomId", -1)
            }
        }, IntentFilter("speedDatingChanged"))
        NAURLRouter.routeUrl(steps.host.get(), "route://dating/start")
        val intent = shadowOf(steps.host.get()).nextStartedActivity
        // Builds the dating screen from the router's intent, with the call service bound by
        // CallSteps.open.
        steps.open(intent)
        waitFor("speed dating") { AVChatManager.isSpeedDating() }

        var next = false
        SpeedDatingConstants.endDating(steps.host.get()) { next = true }
        // Checked right after endDating, before the server answers, so the manager goes idle at
        // once.
        assertTrue(AVChatManager.isIdle())
        waitFor("the server's answer to room/end-dating") { next }
        assertEquals(0, datingRoomId)
    }
}
