/*
 * Tests the 1-yuan first-recharge offer for a newly logged-in user. setUp signs in phone 91, calls
 * Login.skin and opens MainActivity, so the offer dialog appears on IndexFragment. shown() polls a
 * fragment manager until a DialogFragment with the tag is showing. The manager is passed as a
 * lambda so it is looked up again on each poll. The last test hands pop messages straight to
 * MsgCenter, then checks the fans-club list on the backend.
 */
package com.pelvonor.chat.modules.firstrecharge1yuan

import android.os.Bundle
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.modules.index.IndexFragment
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The 1-yuan first recharge offer, its tips bubble and its pop messages. */
@RunWith(RobolectricTestRunner::class)
class FirstRecharge1YuanHelperTest {
    private lateinit var backend: Backend
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        Login.quick(backend, "13800000091")
        Login.skin()
        main = Login.open(MainActivity::class.java)
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun index() = main.supportFragmentManager.fragments.first { it is IndexFragment } as IndexFragment

    /**
     * Fails with the tag in the message if the dialog never shows.
     */
    private fun shown(manager: () -> FragmentManager, tag: String): DialogFragment {
        assertTrue("$tag shows", idleUntil { (manager().findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true })
        return manager().findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun newUserIsOfferedTheGiftPackWhoseRechargeStaysUnpaidThenSeesTheTipsBubble() {
        val offer = shown({ index().childFragmentManager }, "FirstRechargeDialog")
        assertEquals(View.VISIBLE, index().requireView().findViewById<View>(R.id.ivRechargeGift).visibility)
        // Once the offer has been shown the flag is false, which the last test also waits for.
        assertFalse(PreferenceManager.getInstance().showFirstRecharge1YuanGift)

        tap(offer.requireDialog().findViewById(R.id.tvBtnOk))
        // OK opens the quick recharge dialog on the activity's manager. It is dismissed without
        // paying.
        shown({ main.supportFragmentManager }, "QuicklyRechargeDialog").dismiss()

        val tips = FirstRecharge1YuanHelper.firstRecharge1YuanTipsLiveData
        // The earlier value is kept so the wait below needs a newly posted value, not the one set
        // during start-up.
        val before = tips.value
        FirstRecharge1YuanHelper.initFirstRechargeTips()
        assertTrue(idleUntil { tips.value !== before && tips.value?.visibility == View.VISIBLE })
        assertEquals("1 yuan gift pack", tips.value!!.tips)
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // Five seconds of looper time later the bubble is hidden again.
        assertEquals(View.GONE, tips.value!!.visibility)
    }

    @Test
    fun offerClosesItselfAfterHomeWasPressed() {
        shown({ index().childFragmentManager }, "FirstRechargeDialog")
        // Simulates Home: pause, then save state, then stop, the order Android uses. After 10 s of
        // looper time the offer dialog must be gone.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnSaveInstanceState(main, Bundle()); callActivityOnStop(main) }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertTrue(idleUntil { index().childFragmentManager.findFragmentByTag("FirstRechargeDialog") == null })
    }

    @Test
    fun paidPopShowsTheGiftsAndFanCardPopJoinsTheClub() {
        // the offer was made: from then on the helper listens for the server's pop messages
        assertTrue(idleUntil { !PreferenceManager.getInstance().showFirstRecharge1YuanGift })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the user pays meanwhile
        // no route of the backend stand-in causes these two messages (billing answers unpaid), so
        // the test hands them to MsgCenter as the message service would
        val gifts = listOf(mapOf("icon" to "gift/coin.png", "text" to "60 coins"))
        // The pop message carries its payload as a JSON string under "data". broad_cast picks the
        // dialog: FirstMaiSuccess shows the result with the gift list.
        MsgCenter.onMessage("pop", JSONObject().put("data", JSONObject(mapOf("broad_cast" to "FirstMaiSuccess",
            "title" to "Recharge done", "list" to gifts)).toString()))
        shown({ main.supportFragmentManager }, "FirstRechargeResultDialog").dismiss()

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // FansGroupCard asks to join the fan club of the user in action.to_uid.
        MsgCenter.onMessage("pop", JSONObject().put("data", JSONObject(mapOf("broad_cast" to "FansGroupCard",
            "title" to "Join Lina's fan club?", "action" to mapOf("to_uid" to "10001"))).toString()))
        tap(shown({ main.supportFragmentManager }, "AddFansGroupDialog").requireDialog().findViewById(R.id.btnYes))

        // Yes takes effect on the server: 10001 appears in the card list.
        assertTrue(idleUntil { TestHost.call("fans-club/card-list").toString().contains("10001") })
    }
}
