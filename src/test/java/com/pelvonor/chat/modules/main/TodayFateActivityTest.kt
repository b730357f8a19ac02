/*
 * Runs the today's-fate screen end to end under Robolectric, against a backend started fresh for
 * each test. openFromGreetingGift logs a new user in, opens MainActivity, closes the welcome
 * dialog and taps the greeting popup's button. It then takes the TodayFateActivity start out of
 * the starts MainActivity recorded and builds that activity from the same intent, keeping the
 * intent in `request` so the result can be handed back to `main` later. One test greets after
 * picking rows and follows the chain to the next dialog; the other selects everyone and gets a
 * recharge offer instead of finishing.
 */
package com.pelvonor.chat.modules.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.login.withText
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Today's fate, opened from the home chain's greeting-gift popup that a normal pop/list gives a new user. */
@RunWith(RobolectricTestRunner::class)
class TodayFateActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so no server state carries from one test to the
     * next.
     */
    private lateinit var backend: Backend
    private lateinit var main: MainActivity
    /**
     * Built by Robolectric from the intent MainActivity tried to start, because MainActivity
     * itself never creates it.
     */
    private lateinit var fate: TodayFateActivity
    /**
     * Kept so that receiveResult at the end can match the request MainActivity issued.
     */
    private lateinit var request: android.content.Intent

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() {
        // RongIMClient.getInstance() is shared across the process, so logging out here keeps one
        // test's IM session from reaching the next test.
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun shown(tag: String): DialogFragment {
        // A missing fragment, a fragment that is not a DialogFragment, a null dialog and a hidden
        // dialog all make the predicate false, because of the safe cast and the null-safe calls.
        // The assertion message names the tag that never appeared.
        assertTrue("$tag shows", idleUntil { (main.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true })
        // The unchecked cast cannot fail here, because the assertion above has just found a
        // DialogFragment under this tag.
        return main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** A new user on the main screen closes the welcome gift and taps the greeting-gift popup's button. */
    private fun openFromGreetingGift(phone: String) {
        Login.quick(backend, phone)
        Login.skin()
        main = Login.open(MainActivity::class.java)
        // The greeting popup is only looked for after the welcome dialog's close button has been
        // tapped, so the two dialogs are handled in that order.
        tap(shown("NewBodyDialog").requireDialog().findViewById(R.id.close))
        tap(shown("IndexChatUpDialog").requireDialog().findViewById(R.id.indexChatUpBtn))
        // the main screen may have asked for other pages first (e.g. the system's battery page)
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == TodayFateActivity::class.java.name }
        // The request code is checked because the result is later handed back through `request`,
        // and MainActivity uses this code to tell which screen answered.
        assertEquals(35, started.requestCode)
        request = started.intent
        // setup() takes the activity through create, start and resume, so its list can load before
        // rows are read.
        fate = Robolectric.buildActivity(TodayFateActivity::class.java, request).setup().get()
    }

    private fun user(position: Int): View {
        val list = fate.findViewById<RecyclerView>(R.id.todayFateList)
        // Rows get view holders only once the adapter has data and the list has laid them out, so
        // the lookup is retried until position `position` is bound.
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun greetingTwoPickedUsersSendsTheirMessagesIntoTheLocalChatAndGoesOnWithTheChain() {
        openFromGreetingGift("13800000051")
        assertEquals("Your fate today", fate.findViewById<TextView>(R.id.todayFateTitle).text.toString())
        // Checking the first nickname pins the order in which the backend's users are listed.
        assertEquals("Lina", user(0).findViewById<TextView>(R.id.itemTodayFateNickname).text.toString())

        tap(user(0))
        tap(fate.findViewById(R.id.todayFateBtn))
        // When only the first row has been tapped, the button does not send; it shows the
        // today_fate_error toast and the screen stays open.
        assertEquals(fate.getString(R.string.today_fate_error), ShadowToast.getTextOfLatestToast())
        tap(user(1))
        tap(fate.findViewById(R.id.todayFateBtn))

        // Finishing is the sign that the greeting went through, and the result code then tells
        // MainActivity to go on.
        assertTrue(idleUntil { fate.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(fate).resultCode)
        assertEquals(fate.getString(R.string.today_fate_success), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, user(1).findViewById<View>(R.id.itemTodayFateChatted).visibility)
        var chat: List<Message>? = null
        // Reads up to 10 of the latest messages in the private conversation with target "10002".
        // The callback only sets `chat`, so the next line waits until exactly one message has
        // arrived.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "10002", 10,
            object : RongIMClient.ResultCallback<List<Message>>() {
                override fun onSuccess(result: List<Message>) { chat = result }
                override fun onError(errorCode: RongIMClient.ErrorCode) {}
            })
        assertTrue(idleUntil { chat?.size == 1 })
        // SEND direction shows the greeting was stored as an outgoing message from the logged-in
        // user, not as one received.
        assertEquals(Message.MessageDirection.SEND, chat!![0].messageDirection)

        // Hands MainActivity the RESULT_OK the fate screen set, together with the original
        // request. This is what makes the chain continue to the sign-in dialog.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        shown("SignInDialog")
    }

    @Test
    fun greetingMoreThanTheCoinsPayForOffersARechargeAndStays() {
        openFromGreetingGift("13800000052")
        tap(withText(fate, fate.getString(R.string.select_all)))
        tap(fate.findViewById(R.id.todayFateBtn))

        // The recharge dialog belongs to the fate screen's own fragment manager, not to
        // MainActivity's.
        assertTrue(idleUntil { fate.supportFragmentManager.findFragmentByTag("OneKeyRechargeDialog") != null })
        assertFalse(fate.isFinishing)
        // Nothing was sent, so the first row is still not marked as chatted.
        assertEquals(View.GONE, user(0).findViewById<View>(R.id.itemTodayFateChatted).visibility)
    }
}
