/*
 * Tests the call screen's controls through CallSteps. Each test connects a voice or video call
 * with the other user. It then works the more-actions dialog, the camera and kan-ta toggles, the
 * message input, the lucky gift, the gift panel and the no-coin banner. It checks AVChatManager's
 * LiveData, started activities and server balances. CallSteps pauses the Choreographer, so time
 * moves only by hand: watch idles the main looper in 100 ms steps, and the gift pager is measured
 * and laid out explicitly. topmostClickableAt picks what a finger would hit, so the banner test
 * taps whatever lies on top of the button.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.modules.session.gift.GiftViewPagerFragment
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.QuicklyRechargeDialog
import com.pelvonor.chat.refactor.module.avchat.AVChatManager
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity
import com.pelvonor.chat.refactor.module.avchat.CallSteps
import com.pelvonor.chat.UserSteps.Companion.row
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.refactor.pub.InputRoomLiteDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The call screen's bottom bar, its gift panel, the coin tip and the no-coin countdown; the no-coin banner's recharge button. */
@RunWith(RobolectricTestRunner::class)
class AVChatWidgetsTest {
    private val steps = CallSteps("13700000072")

    @After
    fun tearDown() = steps.end()

    @Test
    fun bottomBarOfAVoiceCall() {
        // Item 0 of the more dialog switches the mic off, and item 1 switches the speaker off.
        val screen = steps.connected(voice = true).get()
        more(screen, 0)
        assertEquals(false, AVChatManager.avChatMicLiveData.value)
        more(screen, 1)
        assertEquals(false, AVChatManager.avChatSpeakerLiveData.value)

        val mask = screen.findViewById<View>(R.id.localMaskView)
        assertFalse(mask.isShown)
        // Switching the camera off shows the local mask over the preview.
        tap(screen.findViewById(R.id.cameraIcon))
        waitFor("the camera mask") { mask.isShown }

        tap(screen.findViewById(R.id.sendMessage))
        val input = shadowOf(screen).nextStartedActivity
        assertEquals(InputRoomLiteDialogActivity::class.java.name, input.component!!.className)
        // The message input is started for the other user's uid.
        assertEquals(steps.other.uid.toString(), input.getStringExtra("uid"))

        val lucky = screen.findViewById<View>(R.id.luckyGiftLayout)
        waitFor("the lucky star") { lucky.isShown }
        tap(lucky)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton))
        // The connected voice call leaves 70 coins here, as the gift panel test reads too. The
        // lucky gift dialog's negative button pays 10, so the balance becomes 60.
        waitFor("the lucky gift paid") { steps.coins() == 70 - 10 }
    }

    @Test
    fun aWomanSwitchesKanTaInsteadOfTheCamera() {
        steps.woman()
        val screen = steps.connected(voice = true).get()
        // A woman's bar hides the camera icon and offers kan-ta instead; two taps switch it off
        // and on again.
        assertFalse(screen.findViewById<View>(R.id.cameraIcon).isShown)
        tap(screen.findViewById(R.id.kanTaIcon))
        assertEquals(false, AVChatManager.avChatKanTaLiveData.value)
        tap(screen.findViewById(R.id.kanTaIcon))
        assertEquals(true, AVChatManager.avChatKanTaLiveData.value)
    }

    @Test
    fun videoCallLowOnCoinsShowsTheTipCountsDownAndHangsUpAtZero() {
        val screen = steps.connected().get()
        waitFor("the call's coin state") { AVChatManager.chatInLiveData.value != null }
        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        // The low-coin tip is the application's latest popup window, not a view of the call
        // screen.
        assertEquals("Your coins last less than a minute", tip.contentView.findViewById<TextView>(R.id.textView).text.toString())
        val countdown = screen.findViewById<TextView>(R.id.noCoinSurplusTime)
        assertTrue(countdown.isShown)
        // The send-message button is hidden while the no-coin countdown shows.
        assertFalse(screen.findViewById<View>(R.id.sendMessage).isShown)
        watch(10)
        // After 10 s the countdown reads about 30 − 10 = 20 s. The list allows a second either way
        // for where the count started.
        assertTrue(countdown.text.toString() in listOf("00:19", "00:20", "00:21"))
        assertFalse(screen.isFinishing)
        // 22 s more takes the countdown past zero, so the call hangs up and the screen finishes.
        watch(22)
        assertTrue(screen.isFinishing)
        assertTrue(AVChatManager.isIdle())
    }

    @Test
    fun theNoCoinBannersRechargeButtonOpensTheRechargeDialog() {
        val screen = steps.connected().get()
        val recharge = screen.findViewById<View>(R.id.rechargeButton)
        // A width above zero is needed, since topmostClickableAt aims at the middle of the
        // button's laid-out bounds.
        waitFor("the no-coin banner on screen") { recharge.isShown && recharge.width > 0 }
        tap(topmostClickableAt(screen.window.decorView, recharge))
        val quick = screen.supportFragmentManager.findFragmentByTag("QuicklyRechargeDialog") as QuicklyRechargeDialog
        assertEquals(screen.getString(R.string.select_pay_method), quick.dialog!!.findViewById<TextView>(R.id.quicklyRechargeTitle).text.toString())
        assertFalse(screen.isFinishing)
        // Closed again: the dialog lets only one of its kind show at a time.
        quick.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** What a finger on the middle of [target] touches: the topmost shown clickable view there (none for a view without size). */
    private fun topmostClickableAt(root: View, target: View): View {
        // Example: a view at (100, 200) with a width of 50 and a height of 20 is hit at x 125, y
        // 210.
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val x = at[0] + target.width / 2
        val y = at[1] + target.height / 2
        fun hit(view: View): View? {
            val on = IntArray(2).also { view.getLocationInWindow(it) }
            // Bounds are half-open: a point on the right or bottom edge lies outside. Hidden views
            // and their children are skipped.
            if (!view.isShown || x < on[0] || y < on[1] || x >= on[0] + view.width || y >= on[1] + view.height) return null
            // Children are searched from last to first because later children draw on top; the
            // first clickable hit wins.
            if (view is ViewGroup) (view.childCount - 1 downTo 0).forEach { i -> hit(view.getChildAt(i))?.let { return it } }
            // A group answers for itself only when none of its children returned a view.
            return view.takeIf { it.isClickable }
        }
        // The failure message names the target's resource id.
        return hit(root) ?: throw AssertionError("nothing to tap in the middle of ${root.resources.getResourceEntryName(target.id)}")
    }

    @Test
    fun giftPickedInTheCallsGiftPanelIsSentAndPaidWithTheBalanceShown() {
        val screen = steps.connected(voice = true).get()
        tap(screen.findViewById(R.id.giftButton))
        // The picker tagged AVChatGiftPickerDialogFragment is a GiftViewPagerFragment holding the
        // balance and the gift pager.
        val panel = screen.supportFragmentManager.findFragmentByTag("AVChatGiftPickerDialogFragment") as GiftViewPagerFragment
        val balance = panel.requireView().findViewById<TextView>(R.id.giftBalance)
        waitFor("the balance") { balance.text.toString() == "Coins: 70" }
        // frames are paused on the call screen: the pager makes its pages when it is laid out
        val pager = panel.requireView().findViewById<ViewPager>(R.id.view_pager)
        // Exact 1080 × 1600 specs; measuring and laying out makes the pager create its first
        // page's fragment.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1600)
        // The first page's fragment has a RecyclerView as its root view.
        val gifts = (pager.adapter as FragmentPagerAdapter).getItem(0).requireView() as RecyclerView
        waitFor("the gifts on sale") { gifts.adapter!!.itemCount == 2 }
        // Row 1 is the heart: paying for it takes the balance from 70 to 20, on screen and on the
        // server.
        tap(row(gifts, 1))
        waitFor("the heart paid") { balance.text.toString() == "Coins: 20" }
        assertEquals(20, steps.coins())
        // A second heart costs more than the 20 left, so the recharge offer shows, the balance
        // stays and the call goes on.
        tap(row(gifts, 1))
        waitFor("the recharge offer") { screen.supportFragmentManager.findFragmentByTag("OneKeyRechargeDialog") != null }
        assertEquals(20, steps.coins())
        assertTrue(AVChatManager.isChatting())
    }

    /** The user watches the screen for [seconds], a frame at a time. */
    private fun watch(seconds: Int) = repeat(seconds * 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    /** Picks an item of the bar's "more" actions. */
    private fun more(screen: AVChatNewActivity, item: Int) {
        tap(screen.findViewById(R.id.moreButton))
        val dialog = (screen.supportFragmentManager.findFragmentByTag("AVChatBottomMoreActionDialogFragment") as DialogFragment).dialog as AlertDialog
        // Clicks the list item at position item with a null view and id 0; the following idle runs
        // the work the click posts.
        dialog.listView.performItemClick(null, item, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
