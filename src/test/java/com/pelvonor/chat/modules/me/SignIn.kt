package com.pelvonor.chat.modules.me

import android.app.Activity
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.server.Backend
import com.pelvonor.chat.utils.ApiUtils
import org.json.JSONObject
import org.robolectric.Robolectric
import java.net.URL

/** The host's part for this area's tests: phone logins through UserHelper, and data that another user made. */
object SignIn {

    /** Logs the phone's user in (new on first use) as VerificationCodeActivity does; returns the uid. */
    fun login(backend: Backend, phone: String): Int {
        val code = Robolectric.buildActivity(Activity::class.java).setup()
        val screen: Activity = code.get()
        val oldToken = PreferenceManager.getInstance().userToken
        URL(ApiUtils.getApiUserSms("&type=login&phone=$phone")).readText()
        UserHelper.getInstance().loginByPhone(screen, backend.smsCode("login", phone), phone)
        val prefs = PreferenceManager.getInstance()
        check(TestHost.idleUntil {
            prefs.userToken.let { it.isNotEmpty() && it != oldToken } && io.rong.imlib.RongIMClient.getInstance().currentUserId == prefs.userId.toString()
        }) { "login failed" }
        code.pause().stop().destroy()
        return PreferenceManager.getInstance().userId
    }

    /** Drops the app-wide events of earlier tests' screens (LiveDataBus outlives the test's application). */
    fun freshBus() {
        val channels = com.pelvonor.chat.refactor.base.event.LiveDataBus::class.java.getDeclaredField("channels")
        channels.isAccessible = true
        (channels.get(com.pelvonor.chat.refactor.base.event.LiveDataBus) as HashMap<*, *>).clear()
    }

    /** A request of the stored user straight to the backend stand-in (setup of what others posted). */
    fun call(path: String, params: String = ""): JSONObject = JSONObject(URL(ApiUtils.getApiMiddle(path, params)).readText())
}

/** Taps the shown view under [root] whose text is [text] (a menu row, a dialog button). */
fun tapText(root: android.view.View, text: String) {
    fun find(view: android.view.View): android.view.View? = when {
        view is android.widget.TextView && view.text.toString() == text && view.isShown -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    TestHost.tap(find(root) ?: throw AssertionError("no \"$text\" in ${TestHost.texts(root)}"))
}

/** The window of the dialog shown last. */
fun lastDialog(): android.view.View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

/** The system picker that [screen] opened answers with one picture, content://picker.test/[name]. */
fun answerPicker(screen: android.app.Activity, name: String) {
    val uri = android.net.Uri.parse("content://picker.test/$name")
    org.robolectric.Shadows.shadowOf(screen.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(ByteArray(64)))
    val picker = org.robolectric.Shadows.shadowOf(screen).nextStartedActivityForResult.intent
    org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
    org.robolectric.Shadows.shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
}

/**
 * The next screen [from] asked for, skipping system pages (intents without a component, such as
 * MainActivity's battery-optimisation request a second after it starts).
 */
fun nextIntent(from: android.app.Activity): android.content.Intent {
    var intent: android.content.Intent? = null
    check(TestHost.idleUntil {
        intent = generateSequence { org.robolectric.Shadows.shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }
        intent != null
    }) { "${from.javaClass.simpleName} started no screen" }
    return intent!!
}

/** Starts the next screen [from] asked for (see nextIntent). */
fun nextScreen(from: android.app.Activity): android.app.Activity = nextIntent(from).let {
    @Suppress("UNCHECKED_CAST")
    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<android.app.Activity>, it).setup().get()
}
