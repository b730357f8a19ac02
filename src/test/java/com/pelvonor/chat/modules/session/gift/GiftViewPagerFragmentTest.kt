/*
 * Opens the gift panel through AppBridgeListener.showGiftPickDialog after a quick login, on top of
 * a settings screen. It finds the panel by tag in that screen's fragment manager and checks the
 * page classes of its ViewPager. It then waits for the first page's list to bind its rows and
 * reads the two gift names. The backend starts in the field initializer, once for each test
 * instance, and the @After method logs out and stops it.
 */
package com.pelvonor.chat.modules.session.gift

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvonor.chat.AppBridgeListener
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.me.SettingActivity
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The gift panel's pages, as the call screen's gift button opens it. */
@RunWith(RobolectricTestRunner::class)
class GiftViewPagerFragmentTest {
    /**
     * JUnit creates a new instance for each test, so this starts a fresh backend before any test
     * code runs.
     */
    private val backend: Backend = TestHost.startBackend()

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    @Test
    fun theGiftPanelShowsTheGiftBagAndActionPagesWithTheGiftsOnSale() {
        Login.quick(backend, "13800000051")
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        AppBridgeListener.showGiftPickDialog("AVChatGiftPickerDialogFragment", "10001", "Lina", "")
        // The condition is never true, so this runs pending work for the full 500, letting the
        // panel attach before it is looked up.
        TestHost.idleUntil(500) { false }
        val panel = screen.supportFragmentManager.findFragmentByTag("AVChatGiftPickerDialogFragment") as GiftViewPagerFragment
        val pager = panel.requireView().findViewById<ViewPager>(R.id.view_pager)
        // Page order is checked by class: gifts first, then bag, then actions.
        assertEquals(listOf(GiftFragment::class, BagFragment::class, ActionFragment::class),
            (0 until pager.adapter!!.count).map { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(it)::class })
        // The first page's root view is itself the RecyclerView of gifts.
        val gifts = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0).requireView() as RecyclerView
        // Position 1 being bound means both gifts on sale have loaded.
        assertTrue(TestHost.idleUntil { gifts.findViewHolderForAdapterPosition(1) != null })
        assertEquals(listOf("Rose", "Heart"), (0..1).map { gifts.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString() })
    }
}
