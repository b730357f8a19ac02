/*
 * Drives the quick-recharge dialog for a logged-in UserSteps user: it is shown for a price of 30
 * with the first-pay origin, loads its pay types, asks for the agreement before paying, and
 * reports an unpaid bill. A second dialog shown on top closes on a tap on the screen's window.
 * Pausing and then resuming the host closes the first dialog.
 */
package com.pelvonor.chat.customview

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.UserSteps.Companion.row
import com.pelvonor.chat.UserSteps.Companion.tap
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.refactor.constants.CreateInType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Quick recharge for a fixed price, as the first-recharge popup opens it. */
@RunWith(RobolectricTestRunner::class)
class QuicklyRechargeDialogTest {
    /**
     * Set in a property initializer, so JUnit's new instance for each test gives that test its own
     * backend, host screen and login.
     */
    private val steps = UserSteps("13700000083")

    @After
    fun tearDown() = steps.end()

    @Test
    fun quickRechargeAsksForTheAgreementPaysUnpaidAndClosesOnReturn() {
        val screen = steps.host.get()
        val quick = QuicklyRechargeDialog.get("Pick a way to pay", 30, CreateInType.FIRST_PAY.value)
        quick.show(screen.supportFragmentManager, "quick")
        QuicklyRechargeDialog.get("Again", 6).show(screen.supportFragmentManager, "again")
        // A tap on the host's window closes the newer dialog, while quick stays open for the rest
        // of the test.
        tap(screen.window.decorView)
        assertNull(screen.supportFragmentManager.findFragmentByTag("again"))

        val list = quick.dialog!!.findViewById<RecyclerView>(R.id.quicklyRechargePayList)
        // The pay types come from the backend, so the test polls until both rows have arrived.
        waitFor("the pay types") { list.adapter?.itemCount == 2 }
        val alipay = row(list, 0)
        assertEquals(screen.getString(R.string.recharge_type_zfb) + "(30" + screen.getString(R.string.unit_money) + ")",
            alipay.findViewById<TextView>(R.id.tvPay).text.toString())

        // The first tap only asks for the agreement, so no toast shows yet; the confirm button
        // must be accepted before a second tap pays.
        tap(alipay.findViewById(R.id.clPayType))
        assertNull(ShadowToast.getTextOfLatestToast())
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvPopConfirmYes))
        tap(row(list, 0).findViewById(R.id.clPayType))
        // The backend answers that the bill is unpaid; the dialog stays open and shows the
        // pay_not_paid toast.
        waitFor("the billing answer") { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.pay_not_paid) }
        assertTrue(quick.isAdded)

        // Coming back to the host after the pay attempt dismisses the dialog.
        steps.host.pause().resume()
        assertFalse(quick.isAdded)
    }
}
