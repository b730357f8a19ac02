/*
 * Checks how MySingleton.showErrorCode reacts to the server's answers. Each test logs a user in,
 * loads the skin and opens BindPhoneActivity as the screen that receives the error. error() builds
 * an error answer, and answer() shows it, taps one button of the dialog it opened and returns the
 * class of the screen that was started. The tests cover logging out after a login elsewhere,
 * dialogs that lead to screens, a delayed recharge offer, and codes that only toast.
 */
package com.pelvonor.chat.http

import android.app.Dialog
import android.view.View
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.idleUntil
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.customview.webview.MyWebActivity
import com.pelvonor.chat.modules.drift_bottle.BottleActivity
import com.pelvonor.chat.modules.im.ChatUsers
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.login.LoginActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.AuthNameActivity
import com.pelvonor.chat.modules.me.BindPhoneActivity
import com.pelvonor.chat.modules.me.RealAuthActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The server's error codes turned into toasts, dialogs and screens. */
@RunWith(RobolectricTestRunner::class)
class MySingletonTest {
    private lateinit var backend: Backend
    private lateinit var screen: BindPhoneActivity

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
        Login.quick(backend, "13800000071")
        Login.skin()
        screen = Login.open(BindPhoneActivity::class.java)
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    /**
     * Builds an error answer whose err_msg echoes the code, then adds the extra pairs, so a pair
     * keyed status or err_code would replace the default. For example, error("no_auth",
     * "show_phone" to 1) gives status error, err_code no_auth, err_msg "Message for no_auth" and
     * show_phone 1.
     */
    private fun error(code: String, vararg more: Pair<String, Any>) =
        JSONObject(mapOf("status" to "error", "err_code" to code, "err_msg" to "Message for $code") + more)

    /** Shows the error, taps the button [id] of the dialog it opened; returns the screen opened. */
    private fun answer(json: JSONObject, id: Int): String {
        // showErrorCode returns true when it took the answer as an error.
        assertTrue(MySingleton.showErrorCode(screen, json))
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById<View>(id))
        // Fails with a null pointer if the tapped button started no screen.
        return shadowOf(screen).nextStartedActivity.component!!.className
    }

    @Test
    fun loginElsewhereMakesTheMainScreenLogOutAndOtherScreensGoToIt() {
        val main = Login.open(MainActivity::class.java)
        shadowOf(main).clearNextStartedActivities()
        // Registering this user's phone again acts as the login elsewhere; the main screen notices
        // it when it gains focus.
        ChatUsers.register(backend, "13800000071")

        main.onWindowFocusChanged(true)
        // The logout runs on the looper, so the test waits until the stored user id has dropped to
        // 0; after that, the login screen is the one started.
        assertTrue(idleUntil { PreferenceManager.getInstance().userId == 0 })
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The same token error on any other screen sends the user to the main screen.
        assertTrue(MySingleton.showErrorCode(screen, error("uid_or_token_err")))
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun errorDialogsLeadToTheScreenTheyOffer() {
        assertEquals(MyWebActivity::class.java.name, answer(error("need_vip"), R.id.tvPopConfirmYes))
        // no_auth leads to phone binding when show_phone is 1, and to name authentication without
        // it.
        assertEquals(BindPhoneActivity::class.java.name, answer(error("no_auth", "show_phone" to 1), R.id.tvPopBtn))
        assertEquals(AuthNameActivity::class.java.name, answer(error("no_auth"), R.id.tvPopBtn))
        assertEquals(RealAuthActivity::class.java.name, answer(error("need_face_auth"), R.id.positiveButton))
        assertEquals(AuthNameActivity::class.java.name, answer(error("no_full_auth"), R.id.positiveButton))
        val dialog = error("dialog", "left_text" to "Later", "left_action" to "route://bottle", "right_text" to "Go",
            "right_action" to "route://moment/publish")
        assertEquals(BottleActivity::class.java.name, answer(dialog, R.id.negativeButton))
    }

    @Test
    fun noCoinOffersARechargeOnTheTopScreenAfterTheServersInterval() {
        // no_coin waits for the interval in err_msg_detail, 2000 ms, before it shows the recharge
        // dialog on the top screen.
        assertTrue(MySingleton.showErrorCode(screen, error("no_coin", "err_msg_detail" to JSONObject(mapOf("interval" to 2000)))))
        // At 1500 ms of looper time the dialog is not yet there; 600 ms more makes 2100 ms, past
        // the 2000 ms interval.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(screen.supportFragmentManager.findFragmentByTag("OneKeyRechargeDialog") == null)
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertTrue(screen.supportFragmentManager.findFragmentByTag("OneKeyRechargeDialog") != null)
    }

    @Test
    fun otherCodesToastTheServersMessageAndOkIsNoError() {
        assertTrue(MySingleton.showErrorCode(screen, error("user_block")))
        assertEquals("Message for user_block", ShadowToast.getTextOfLatestToast())
        // need_captcha cannot show a captcha on this host and says so with the captcha_unavailable
        // toast.
        assertTrue(MySingleton.showErrorCode(screen, error("need_captcha", "err_msg_detail" to JSONObject(mapOf("id" to "1", "route" to "/user/sms", "key" to "k")))))
        assertEquals(screen.getString(R.string.captcha_unavailable), ShadowToast.getTextOfLatestToast())
        // An unknown code falls back to toasting the server's err_msg.
        assertTrue(MySingleton.showErrorCode(screen, error("something_new")))
        assertEquals("Message for something_new", ShadowToast.getTextOfLatestToast())
        // A status of ok is no error, so the call returns false.
        assertFalse(MySingleton.showErrorCode(screen, JSONObject(mapOf("status" to "ok"))))
    }
}
