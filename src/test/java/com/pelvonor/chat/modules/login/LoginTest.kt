/*
 * Walks the launch and login flows through real screens against a backend started for each test.
 * SplashActivity should choose between login and main by the stored user, and phone login should
 * need the agreement first. Numbers and codes are checked, a new user should reach main, and a
 * woman without face verification should be sent to AuthNameActivity. Phone binding and logout are
 * covered too. Login.quick and Login.byScreens set up the logged-in state, TestHost.next follows
 * each started screen, and tearDown logs the IM client out before stopping the backend.
 */
package com.pelvonor.chat.modules.login

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.TestHost.next
import com.pelvonor.chat.TestHost.tap
import com.pelvonor.chat.TestHost.type
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.modules.GenderSelectActivity
import com.pelvonor.chat.modules.SplashActivity
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.me.AuthNameActivity
import com.pelvonor.chat.modules.me.BindPhoneActivity
import com.pelvonor.chat.refactor.net.msgservice.MsgService
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The launcher, phone login, binding a phone and logout. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = TestHost.startBackend()
    }

    @After
    fun tearDown() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    @Test
    fun launchLoggedOutOpensLoginScreenWhosePhoneButtonNeedsTheAgreement() {
        // With no stored user, the launcher's next screen is the login screen.
        val login = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertTrue(login is LoginActivity)

        tap(login.findViewById(R.id.btn_phone))
        // While the agreement box is unchecked, the phone button only shows a toast and starts
        // nothing.
        assertEquals(text(R.string.login_agree_first), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)

        login.findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
        tap(login.findViewById(R.id.btn_phone))
        assertTrue(next(login) is PhoneLoginActivity)
    }

    @Test
    fun launchLoggedInOpensMainScreenWhoseTabsSwitchItsFivePages() {
        Login.quick(backend, "13800000003")
        // A user stored by Login.quick makes the launcher go straight to MainActivity.
        val main = next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        assertTrue(main is MainActivity)
        val pager = main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // The pager's adapter may not be set yet, so the test waits for it before counting pages.
        TestHost.idleUntil { pager.adapter != null }
        assertEquals(5, pager.adapter!!.count)
        // Each tab maps to a pager index, e.g. navMe to 4 and navHome to 0; navHome comes last,
        // after the pager has moved away from page 0, so its switch is visible.
        for ((tab, page) in listOf(R.id.navMe to 4, R.id.navMsg to 3, R.id.navDynamic to 1, R.id.navHome to 0)) {
            tap(main.findViewById(tab))
            assertEquals(page, pager.currentItem)
        }
    }

    @Test
    fun phoneLoginOfANewUserOpensMainScreenFromLogin() {
        val main = Login.byScreens(backend, "13800000001")

        assertTrue(main is MainActivity)
        // The main screen learns through its extras that it came from login for a new user.
        assertEquals("login", main.intent.getStringExtra("from"))
        assertTrue(main.intent.getBooleanExtra("isNewUser", false))
        assertTrue(PreferenceManager.getInstance().userId != 0)
        assertTrue(PreferenceManager.getInstance().userToken.isNotEmpty())
    }

    @Test
    fun shortNumberIsRefusedAndWrongCodeShowsServerErrorOnTheCodeScreen() {
        val phone = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        val number = phone.findViewById<EditText>(R.id.et_input_phone)
        val getCode = phone.findViewById<android.view.View>(R.id.btn_get_verification_code)
        // Ten digits is one short of a phone number, so the button stays disabled and the backend
        // issues no SMS code.
        type(number, "1380000000")
        assertFalse(getCode.isEnabled)
        tap(getCode)
        assertEquals(text(R.string.login_input_phone_num), ShadowToast.getTextOfLatestToast())
        assertNull(backend.smsCode("login", "1380000000"))

        type(number, "13800000002")
        tap(getCode)
        val codeScreen = next(phone)
        // The wrong code is the real one plus one, wrapped to six digits: 999999 gives 000000, so
        // it always differs from the real code.
        val wrong = String.format("%06d", (backend.smsCode("login", "13800000002").toInt() + 1) % 1_000_000)
        type(Login.codeBox(codeScreen), wrong)
        // The server's error arrives asynchronously, so the test waits for the toast before
        // asserting it.
        TestHost.idleUntil { ShadowToast.getTextOfLatestToast() == "The verification code is wrong" }

        assertEquals("The verification code is wrong", ShadowToast.getTextOfLatestToast())
        assertFalse(codeScreen.isFinishing)
        assertNull(shadowOf(codeScreen).nextStartedActivity)
        // No user is stored after the failed code.
        assertEquals(0, PreferenceManager.getInstance().userId)
    }

    @Test
    fun womanWithoutFaceAuthIsSentToTheRealNameCheckAfterLogin() {
        Login.quick(backend, "13800000003")
        // Choosing woman on the gender screen is saved as userGender 2 before logout.
        val gender = Robolectric.buildActivity(GenderSelectActivity::class.java).setup().get()
        tap(withText(gender, text(R.string.gender_woman)))
        TestHost.idleUntil { PreferenceManager.getInstance().userGender == 2 }
        UserHelper.getInstance().logout(gender)

        // Logging the same number in again through the screens ends on AuthNameActivity instead of
        // MainActivity.
        assertTrue(Login.byScreens(backend, "13800000003") is AuthNameActivity)
    }

    @Test
    fun bindPhoneChecksTheBindCodeAndReturnsOk() {
        Login.quick(backend, "13800000004")
        val bind = Robolectric.buildActivity(BindPhoneActivity::class.java).setup().get()

        val code = Login.bindPhone(bind, backend, "13900000004")

        // The code screen was opened in bind mode and finished with RESULT_OK.
        assertEquals("bind", code.intent.getStringExtra(VerificationCodeActivity.FROM_TYPE))
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertEquals(text(R.string.toast_bind_phone_success), ShadowToast.getTextOfLatestToast())
        // The bind screen finishes once it has received the code screen's OK result.
        assertTrue(bind.isFinishing)
    }

    @Test
    fun logoutForgetsTheUserAndOpensLoginScreenAloneSoThatItsBackLeavesTheApp() {
        Login.quick(backend, "13800000005")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        UserHelper.getInstance().logout(main)

        // Logout clears the stored id to 0 and the token to an empty string, and disconnects the
        // message service.
        assertEquals(0, PreferenceManager.getInstance().userId)
        assertEquals("", PreferenceManager.getInstance().userToken)
        assertFalse("the message service left the broker", MsgService.online)
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // NEW_TASK together with CLEAR_TASK leaves LoginActivity as the only screen of its task,
        // which is why back on it finishes the screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.onBackPressedDispatcher.onBackPressed()
        assertTrue(login.isFinishing)
    }
}
