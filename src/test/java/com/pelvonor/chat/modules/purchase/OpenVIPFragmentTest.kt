/*
 * Tests the VIP tab of the recharge screen, for a new user and for members. openVipPage opens the
 * recharge page, taps the VIP tab, and waits until the open button's text holds a "¥" price, which
 * shows the plans have loaded. Member tests first call backend.vipPaid with a level, before
 * opening the page, so the page loads in its member state. Claims and toggles go to the server, so
 * the checks wait for a view or server field to change instead of reading it right away.
 */
package com.pelvonor.chat.modules.purchase

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.modules.dialog.SelectPaymentDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The VIP page beside the coins page, for a new user and for members. */
@RunWith(RobolectricTestRunner::class)
class OpenVIPFragmentTest {
    /**
     * Uses a different phone number from the coins tests, so each class signs in its own user.
     */
    private val steps = UserSteps("13700000082")

    @After
    fun tearDown() = steps.end()

    /** The recharge page's VIP tab, once the user's plans arrived. */
    private fun openVipPage(): OpenVIPFragment {
        val recharge = steps.openRechargePage()
        tap(recharge.findViewById(R.id.rechargeTabVip))
        val vip = recharge.page<OpenVIPFragment>()
        // Until the view and plans exist, the chain gives null or false, and waiting continues.
        waitFor("the plans") { vip.view?.findViewById<TextView>(R.id.openVip)?.text?.contains("¥") == true }
        return vip
    }

    @Test
    fun newUserSeesThePlansAndOpeningOneStaysUnpaid() {
        val page = openVipPage()
        val vip = page.requireView()
        // Four plan entries; the default one is priced ¥298, and tapping the entry at index 2
        // changes the button to ¥68.
        assertEquals(4, vip.findViewById<LinearLayout>(R.id.vipLinearLayout).childCount)
        // Member info stays hidden for a user without membership.
        assertFalse(vip.findViewById<View>(R.id.vipInfoGroup).isShown)
        assertTrue(vip.findViewById<TextView>(R.id.openVip).text.startsWith("¥298"))
        tap(vip.findViewById<LinearLayout>(R.id.vipLinearLayout).getChildAt(2))
        assertTrue(vip.findViewById<TextView>(R.id.openVip).text.startsWith("¥68"))

        tap(vip.findViewById(R.id.openVip))
        val payment = page.childFragmentManager.findFragmentByTag("SelectPaymentDialog") as SelectPaymentDialog
        waitFor("the pay methods") { payment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
        tap(payment.requireView().findViewById(R.id.btnConfirm))
        waitFor("the billing answer") { ShadowToast.getTextOfLatestToast() == vip.context.getString(R.string.pay_not_paid) }
        // The not-paid answer leaves the server's VIP level at "0".
        assertEquals("0", TestHost.call("user/info?infos=vip_data").getJSONObject("vip_data").getString("level"))
    }

    @Test
    fun memberClaimsTheDailyGiftOnceAndHidesVisits() {
        // Level "2" is given before the page loads, so it opens in the member state with info and
        // renew shown.
        steps.backend.vipPaid("${steps.uid}", "2")
        val vip = openVipPage().requireView()
        assertTrue(vip.findViewById<View>(R.id.vipInfoGroup).isShown)
        assertTrue(vip.findViewById<View>(R.id.renewVip).isShown)
        tap(vip.findViewById(R.id.receiveGifts))
        waitFor("the gift claimed") { vip.findViewById<View>(R.id.acquired).isShown }
        // Once claimed, the claim button is hidden, so the gift can only be claimed once per page.
        assertFalse(vip.findViewById<View>(R.id.receiveGifts).isShown)

        tap(vip.findViewById(R.id.statusSwitch))
        // Stealth is set on the server, not only in the view, so the check polls user info for
        // "1".
        waitFor("stealth on the server") { TestHost.call("user/info?infos=is_stealth").getString("is_stealth") == "1" }
    }

    @Test
    fun phoneCreditMemberMustGiveAnElevenDigitNumber() {
        // Level "99" gives the member the phone-credit entry that the tap below uses.
        steps.backend.vipPaid("${steps.uid}", "99")
        val vip = openVipPage().requireView()
        tap(vip.findViewById(R.id.getPhoneCharge))
        val dialog = ShadowDialog.getLatestDialog()
        // Ten digits are rejected: a toast appears and the dialog stays open for another try.
        TestHost.type(dialog.findViewById<EditText>(R.id.editPhone), "1380013800")
        tap(dialog.findViewById(R.id.confirm))
        assertEquals(vip.context.getString(R.string.toast_wrong_phone_num), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Typing again replaces the field's text with eleven digits, which is accepted; the dialog
        // closes and the toast names the number.
        TestHost.type(dialog.findViewById<EditText>(R.id.editPhone), "13800138000")
        tap(dialog.findViewById(R.id.confirm))
        waitFor("the credit claimed") { vip.findViewById<View>(R.id.acquiredPhoneCharge).isShown }
        assertFalse(dialog.isShowing)
        assertEquals("The phone credit goes to 13800138000", ShadowToast.getTextOfLatestToast())
    }
}
