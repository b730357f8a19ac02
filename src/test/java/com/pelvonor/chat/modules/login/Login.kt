package com.pelvonor.chat.modules.login

import android.app.Activity
import android.widget.CheckBox
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.modules.SplashActivity
import com.pelvonor.chat.modules.index.SystemSkinHelper
import com.pelvonor.chat.refactor.net.msgservice.MsgService
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.net.URL

/** A user's login for the tests: through the screens, or straight through UserHelper. */
object Login {

    /** Launcher, login screen, phone, SMS code: returns the screen the code screen opened. */
    fun byScreens(backend: Backend, phone: String): Activity {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        var screen: Activity = TestHost.next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        skin()
        screen.findViewById<CheckBox>(R.id.agreementCheckBox).isChecked = true
        TestHost.tap(screen.findViewById(R.id.btn_phone))
        screen = TestHost.next(screen)
        TestHost.type(screen.findViewById(R.id.et_input_phone), phone)
        TestHost.tap(screen.findViewById(R.id.btn_get_verification_code))
        screen = TestHost.next(screen)
        TestHost.type(codeBox(screen), backend.smsCode("login", phone))
        val intent = TestHost.nextIntent(screen)
        @Suppress("UNCHECKED_CAST")
        return open(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /**
     * Starts a screen with its window attached before it resumes: on a device no answer of a
     * request sent in onResume arrives before the window's first layout.
     */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible().resume().get()

    /** On the bind-phone screen: the number, its code; returns the code screen, done. */
    fun bindPhone(bind: Activity, backend: Backend, number: String): Activity {
        TestHost.type(find(bind.window.decorView, EditText::class.java)!!, number)
        TestHost.tap(withText(bind, bind.getString(R.string.get_code)))
        var started: ShadowActivity.IntentForResult? = null
        TestHost.idleUntil {
            started = generateSequence { shadowOf(bind).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == VerificationCodeActivity::class.java.name }
            started != null
        }
        val code = Robolectric.buildActivity(VerificationCodeActivity::class.java, started!!.intent).setup().get()
        TestHost.type(codeBox(code), backend.smsCode("bind", number))
        TestHost.idleUntil { code.isFinishing }
        shadowOf(bind).receiveResult(started!!.intent, shadowOf(code).resultCode, null)
        return code
    }

    /** Waits for the server's skin, which the launcher starts loading before any other screen. */
    fun skin() {
        SystemSkinHelper.loadSystemSkin()
        assertTrue(TestHost.idleUntil { SystemSkinHelper.getSystemSkin() != null })
    }

    /**
     * The stored user has seen the 1-yuan offer (pop/notify, as the app reports it once shown), so
     * that it doesn't come over the dialogs a test taps in on the main screen.
     */
    fun offerSeen() = TestHost.call("pop/notify", "&name=FirstPay")

    fun codeBox(screen: Activity) =
        screen.findViewById<CustomVerificationCodeEditTextView>(R.id.et_verification_code).editTextView as EditText

    /**
     * Asks for the SMS code, then UserHelper.loginByPhone stores the user (replacing the one
     * stored before) as the code screen does; waits until the IM client and the message service
     * are connected as that user and closes the screen it used; returns the uid.
     */
    fun quick(backend: Backend, phone: String): Int {
        URL(backend.url() + "user/sms?type=login&phone=$phone").readText()
        val prefs = PreferenceManager.getInstance()
        val before = prefs.userToken
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        UserHelper.getInstance().loginByPhone(screen.get(), backend.smsCode("login", phone), phone)
        assertTrue("login of $phone", TestHost.idleUntil {
            prefs.userToken.let { !it.isNullOrEmpty() && it != before } && RongIMClient.getInstance().currentUserId == prefs.userId.toString() &&
                MsgService.online
        })
        screen.pause().stop().destroy()
        return prefs.userId
    }
}

/** The shown view under [root] that is a [type] and, when [text] is given, shows that text. */
fun <T : View> find(root: View, type: Class<T>, text: String? = null): T? {
    if (!root.isShown) return null
    if (type.isInstance(root) && (text == null || (root as? TextView)?.text?.toString() == text)) return type.cast(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type, text)?.let { return it }
    return null
}

fun withText(activity: Activity, text: String): View = find(activity.window.decorView, TextView::class.java, text)
    ?: throw AssertionError("No view shows \"$text\"")
