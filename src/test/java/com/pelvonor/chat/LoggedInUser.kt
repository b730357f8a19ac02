package com.pelvonor.chat

import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.json.JSONObject
import org.robolectric.Robolectric
import java.net.URL

/**
 * A phone user of the backend stand-in, logged in through UserHelper as the code screen does
 * (SMS code, then UserHelper.loginByPhone), and what the server answers that user.
 */
object LoggedInUser {

    /** Logs in (a new phone makes a new user) and returns the uid. */
    fun login(backend: Backend, phone: String): Int {
        ask(backend, "user/sms?type=login&phone=$phone")
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        UserHelper.getInstance().loginByPhone(screen, backend.smsCode("login", phone), phone)
        check(TestHost.idleUntil { PreferenceManager.getInstance().userId != 0 }) { "login of $phone failed" }
        return PreferenceManager.getInstance().userId
    }

    /** The server's answer to the stored user's GET request, e.g. ask(backend, "user/info?infos=coins"). */
    fun ask(backend: Backend, pathAndQuery: String): JSONObject {
        val user = PreferenceManager.getInstance()
        val common = "uid=${user.userId}&token=${user.userToken ?: ""}"
        return JSONObject(URL(backend.url() + pathAndQuery + (if ('?' in pathAndQuery) "&" else "?") + common).readText())
    }

    fun logout() {
        RongIMClient.getInstance().logout()
        PreferenceManager.getInstance().clearUser()
    }
}
