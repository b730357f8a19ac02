/*
 * Tests the coins page of the recharge screen for the user that UserSteps signs in; tearDown ends
 * those steps. openCoinsPage opens the page through the router and waits for the balance text.
 * choosePackage taps a package's recharge button and waits for the payment dialog, which lives in
 * the page's child fragment manager, to list its two pay methods. Tests then tap buttons and wait
 * for toasts, since billing answers arrive later. No payment goes through, so the balance stays at
 * 100 throughout.
 */
package com.pelvonor.chat.modules.purchase

import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.UserSteps.Companion.row
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.modules.dialog.SelectAccountDialog
import com.pelvonor.chat.modules.dialog.SelectPaymentDialog
import com.pelvonor.chat.modules.im.ChatUsers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The coins page, its payment dialog, recharging for a followed user. */
@RunWith(RobolectricTestRunner::class)
class ChargeCoinsFragmentTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own
     * UserSteps.
     */
    private val steps = UserSteps("13700000081")

    @After
    fun tearDown() = steps.end()

    private fun openCoinsPage(): ChargeCoinsFragment {
        val coins = steps.openRechargePage().page<ChargeCoinsFragment>()
        // Until the view exists or the text is set, the safe-call chain gives null or false, which
        // is not true, so waiting goes on.
        waitFor("the balance") { coins.view?.findViewById<TextView>(R.id.amount)?.text?.isNotEmpty() == true }
        return coins
    }

    /** Taps the package at [position] and waits for the payment dialog's pay methods. */
    private fun choosePackage(coins: ChargeCoinsFragment, position: Int): SelectPaymentDialog {
        tap(row(coins.requireView().findViewById(R.id.recyclerView), position).findViewById(R.id.recharge))
        // The dialog is shown from the page's child fragment manager, not the activity's; if it is
        // missing, the cast of null throws.
        val payment = coins.childFragmentManager.findFragmentByTag("SelectPaymentDialog") as SelectPaymentDialog
        // Two pay methods in the dialog's list means the methods have loaded.
        waitFor("the pay methods") { payment.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount == 2 }
        return payment
    }

    @Test
    fun coinsPageShowsTheUserAndPackagesAndAPaymentStaysUnpaid() {
        val coins = openCoinsPage()
        val view = coins.requireView()
        assertEquals("100", view.findViewById<TextView>(R.id.amount).text.toString())
        assertEquals("User${steps.uid}", view.findViewById<TextView>(R.id.nickname).text.toString())
        assertEquals(2, view.findViewById<ViewFlipper>(R.id.viewFlipper).childCount)
        assertTrue(view.findViewById<View>(R.id.coinsDetail).isShown)
        assertEquals(2, view.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // Position 1 is the second of the two packages checked above.
        val payment = choosePackage(coins, 1)
        tap(payment.requireView().findViewById(R.id.btnConfirm))
        waitFor("the billing answer") { ShadowToast.getTextOfLatestToast() == coins.getString(R.string.pay_not_paid) }
        // A not-paid answer also closes the payment dialog, and the balance below shows that
        // nothing was charged.
        assertFalse(payment.isAdded)
        assertEquals(100, steps.coins())
    }

    @Test
    fun confirmingWithoutTheAgreementAsksToAgreeFirst() {
        val payment = choosePackage(openCoinsPage(), 0)
        val unpaid = payment.getString(R.string.pay_not_paid)
        // The tap toggles the agreement box; after that, confirm does not bill and opens a prompt
        // instead.
        tap(payment.requireView().findViewById(R.id.contractCheck))
        tap(payment.requireView().findViewById(R.id.btnConfirm))
        assertTrue(payment.isAdded)
        // Robolectric resets toasts between tests, so null means no toast at all appeared in this
        // test.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        // The newest dialog is the prompt; answering yes goes on to billing, which gives the same
        // not-paid toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPopConfirmYes))
        waitFor("the billing answer") { ShadowToast.getTextOfLatestToast() == unpaid }
    }

    @Test
    fun theChosenPayMethodIsKeptAndWeChatPayNeedsWeChat() {
        val coins = openCoinsPage()
        val noWeChat = coins.getString(R.string.pls_install_wechat_first)
        val payment = choosePackage(coins, 0)
        // Row 1 is the pay method that needs WeChat, as the toast checked next shows.
        tap(row(payment.requireView().findViewById(R.id.recyclerView), 1))
        tap(payment.requireView().findViewById(R.id.btnConfirm))
        // No waiting is needed: the toast already appears during the confirm tap.
        assertEquals(noWeChat, ShadowToast.getTextOfLatestToast())

        // The count is taken so that the next check proves one new toast, not the old one read
        // again.
        val toasts = ShadowToast.shownToastCount()
        // A freshly opened dialog for the same package still has the WeChat method chosen, so
        // confirm shows the same toast again.
        tap(choosePackage(coins, 0).requireView().findViewById(R.id.btnConfirm))
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(noWeChat, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rechargeForAFollowedUserPicksHerFromTheList() {
        // Following 10001 on the server before the page opens gives the account list exactly one
        // entry.
        TestHost.call("user-fav/create?fuid=10001")
        val coins = openCoinsPage()
        tap(coins.requireView().findViewById(R.id.change))
        val accounts = coins.childFragmentManager.findFragmentByTag("SelectAccountDialog") as SelectAccountDialog
        val list = accounts.requireView().findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        waitFor("the followed users") { list.externalAdapter?.itemCount == 1 }
        tap(row(list, 0).findViewById(R.id.change))
        assertEquals("Lina", coins.requireView().findViewById<TextView>(R.id.nickname).text.toString())
        // payOtherUid is the uid the recharge will be made for, taken from the chosen row.
        assertEquals("10001", coins.payOtherUid)
        assertFalse(accounts.isAdded)
    }

    @Test
    fun theListOfFollowedUsersLoadsItsNextPageAtItsEnd() {
        // Eight extra users plus the three below make eleven followed users.
        val others = (1..8).map { ChatUsers.register(steps.backend, "1370000010$it").uid }
        for (uid in listOf("10001", "10002", "10003") + others) TestHost.call("user-fav/create?fuid=$uid")
        val coins = openCoinsPage()
        tap(coins.requireView().findViewById(R.id.change))
        val accounts = coins.childFragmentManager.findFragmentByTag("SelectAccountDialog") as SelectAccountDialog
        val list = accounts.requireView().findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        // Ten of the eleven arrive on the first page.
        waitFor("the first page") { list.externalAdapter?.itemCount == 10 }
        // 0x40000000 is the EXACTLY mode of Android's MeasureSpec, so the list is sized to 1080 by
        // 800; without measuring and laying it out, it has no rows to scroll.
        list.measure(1080 or 0x40000000, 800 or 0x40000000)
        list.layout(0, 0, 1080, 800)
        // Scrolling far beyond the end reaches the last row, and the one remaining user then
        // loads: 10 + 1 = 11.
        list.scrollBy(0, 1_000_000)
        waitFor("the second page") { list.externalAdapter?.itemCount == 11 }
    }
}
