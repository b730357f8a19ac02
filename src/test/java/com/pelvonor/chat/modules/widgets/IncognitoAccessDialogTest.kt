/*
 * Robolectric tests of IncognitoAccessDialog against a test backend. Each test logs a fresh phone
 * number in, records a VIP level on the server and opens the dialog on a BindPhoneActivity. It
 * then waits until the dialog's sureAccess button carries the label built from the server's state.
 * A VIP 2 user switches the is_stealth flag on and then off, and each change is read back through
 * user/info. A VIP 1 user is sent by the dialog's positive button to the VIP store page in
 * MyWebActivity instead.
 */
package com.pelvonor.chat.modules.widgets

import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.customview.webview.MyWebActivity
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.me.BindPhoneActivity
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Hidden visits, for VIP 2 and 3 only. */
@RunWith(RobolectricTestRunner::class)
class IncognitoAccessDialogTest {
    /**
     * A new backend for each test, started in setUp and stopped in tearDown after the IM client
     * logs out.
     */
    private lateinit var backend: Backend
    /**
     * Set by open; the first test reuses it to show the dialog a second time on the same screen.
     */
    private lateinit var screen: BindPhoneActivity

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /** Opens the dialog and waits until it shows the state read from the server. */
    private fun open(phone: String, vip: String, label: String): TextView {
        // The VIP level is recorded before the screen opens, so the dialog reads the paid level
        // when it loads its state.
        backend.vipPaid(Login.quick(backend, phone).toString(), vip)
        Login.skin()
        screen = Login.open(BindPhoneActivity::class.java)
        IncognitoAccessDialog.show(screen)
        // A lambda rather than a value: the fragment and its view are looked up again on every
        // poll, because the label only changes after the server answers.
        val button = { (screen.supportFragmentManager.findFragmentByTag("IncognitoAccessDialog") as IncognitoAccessDialog)
            .requireDialog().findViewById<TextView>(R.id.sureAccess) }
        // idleUntil returns whether the condition came true, so a timeout fails the test here
        // instead of returning a button with a stale label.
        assertTrue(idleUntil { button().text.toString() == label })
        return button()
    }

    /**
     * Only the string "1" counts as on; any other value, or a missing field, reads as off.
     */
    private fun stealth() = TestHost.call("user/info?infos=is_stealth").get("is_stealth") == "1"

    @Test
    fun vipTwoTurnsHiddenVisitsOnAndOff() {
        tap(open("13800000100", "2", "开启隐身访问"))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "隐身成功" })
        assertTrue(stealth())

        // The server now holds stealth on, so the freshly shown dialog must offer the opposite
        // label before it is tapped.
        IncognitoAccessDialog.show(screen)
        val button = screen.supportFragmentManager.findFragmentByTag("IncognitoAccessDialog") as IncognitoAccessDialog
        assertTrue(idleUntil { button.requireDialog().findViewById<TextView>(R.id.sureAccess).text.toString() == "关闭隐身访问" })
        tap(button.requireDialog().findViewById(R.id.sureAccess))
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "关闭成功" })
        assertTrue(!stealth())
    }

    @Test
    fun othersAreOfferedVip() {
        // A VIP 1 user sees the same label as VIP 2, but the tap raises an upsell dialog instead
        // of changing the flag.
        tap(open("13800000101", "1", "开启隐身访问"))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton))

        val page = shadowOf(screen).nextStartedActivity
        assertEquals(MyWebActivity::class.java.name, page.component!!.className)
        // The store URL is passed with an empty room_id.
        assertEquals("h5/store.html?&type=vip&room_id=", page.getStringExtra("url"))
        assertTrue(!stealth())
    }
}
