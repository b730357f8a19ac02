/*
 * Robolectric tests of the cash-back dialog on the recharge page, found by its fragment tag
 * "CashBackDialog". The first test checks its text, checks that three seconds of main-looper time
 * remove it, and checks that a second opening of the page does not show it. The second test checks
 * the same removal after the page is paused and stopped.
 */
package com.pelvonor.chat.refactor.module.recharge

import android.os.Looper
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.UserSteps.Companion.waitFor
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.modules.purchase.openRechargePage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The recharge page shows the server's cash-back entry, which hides itself. */
@RunWith(RobolectricTestRunner::class)
class CashBackDialogTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own session.
     */
    private val steps = UserSteps("13700000084")

    @After
    fun tearDown() = steps.end()

    @Test
    fun cashBackShowsOnceAndHidesAfterItsSeconds() {
        val pages = steps.openRechargePage().supportFragmentManager
        // The dialog is added some time after the page opens, so the test polls for it before the
        // cast below, which would fail on null.
        waitFor("the cash-back entry") { pages.findFragmentByTag("CashBackDialog") != null }
        val cashBack = pages.findFragmentByTag("CashBackDialog") as CashBackDialog
        assertEquals("10% back in coins", cashBack.dialog!!.findViewById<TextView>(R.id.cashBackCount).text.toString())
        // Runs the paused main looper through three seconds of virtual time, so delayed tasks due
        // within them run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(pages.findFragmentByTag("CashBackDialog"))

        val again = steps.openRechargePage().supportFragmentManager
        // The condition never holds, so this wait can only end at its limit, giving the page that
        // whole span to add a second entry before the check.
        TestHost.idleUntil(1000) { false }
        assertNull(again.findFragmentByTag("CashBackDialog"))
    }

    @Test
    fun cashBackHidesAfterItsSecondsWhileTheAppIsAway() {
        NAURLRouter.routeUrl(steps.host.get(), "route://pay")
        val page = Robolectric.buildActivity(RechargeActivity::class.java, TestHost.nextIntent(steps.host.get())).setup()
        waitFor("the cash-back entry") { page.get().supportFragmentManager.findFragmentByTag("CashBackDialog") != null }
        // Background the page before time passes, so the check covers removal while the activity
        // is stopped.
        page.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(page.get().supportFragmentManager.findFragmentByTag("CashBackDialog"))
    }
}
