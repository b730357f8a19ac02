package com.pelvonor.chat.modules.im

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.login.find
import com.pelvonor.chat.server.Backend
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The chat tests' users: phone logins through UserHelper, and a second phone's sends. */
object ChatUsers {
    class User(val uid: String, val token: String, val imToken: String = "")

    /**
     * Logs the phone's user in as the code screen does (UserHelper.loginByPhone with the SMS code)
     * and waits until the IM client is connected as that user.
     */
    fun login(backend: Backend, phone: String): User =
        User(Login.quick(backend, phone).toString(), PreferenceManager.getInstance().userToken, PreferenceManager.getInstance().imToken)

    /** A user of another phone, logged in there (user/login over HTTP). */
    fun register(backend: Backend, phone: String): User {
        post(backend, "user/sms?type=login&phone=$phone", "")
        val login = JSONObject(post(backend, "user/login?type=phone&phone=$phone&code=${backend.smsCode("login", phone)}", ""))
        return User(login.getInt("uid").toString(), login.getString("token"))
    }

    /** The other user's phone sends a text through the server (chat/send), as its app does. */
    fun sendText(backend: Backend, from: User, to: User, text: String): String =
        post(backend, "chat/send?uid=${from.uid}&token=${from.token}", "to_uid=${to.uid}&msg_type=text&content=$text")

    /** The shown TextView under root whose text is text. */
    fun withText(root: View, text: String): TextView = find(root, TextView::class.java, text) ?: throw AssertionError("no \"$text\" shown")

    /** Taps the row with the text in the dialog shown last. */
    fun tapInDialog(text: String) = TestHost.tap(withText(ShadowDialog.getLatestDialog().window!!.decorView, text))

    /** The chat screen's intent among the screens that from asked for since the last look. */
    fun chatOpenedBy(from: Activity): Intent = generateSequence { shadowOf(from).nextStartedActivity }
        .first { it.component?.className == ChatActivity::class.java.name }

    fun post(backend: Backend, path: String, form: String): String {
        val http = URL(backend.url() + path).openConnection() as HttpURLConnection
        http.doOutput = true
        http.outputStream.use { it.write(form.toByteArray()) }
        return http.inputStream.use { String(it.readBytes()) }
    }
}
