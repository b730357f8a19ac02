package com.pelvonor.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.server.Backend
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.OtherUtils
import io.rong.imlib.RongIMClient
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * The host's part for tests and the start class: the backend stand-in on a free local port,
 * the app's hosts pointed at it, and activities started as the system would.
 */
object TestHost {

    /**
     * Starts the backend stand-in, as on a phone up for a while whose app has just started: the
     * app's tap guard (OtherUtils.isFastDoubleClick) knows no earlier tap, and a second passes.
     */
    fun startBackend(): Backend {
        OtherUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val backend = Backend.start(0)
        Apis.setHosts(backend.url(), backend.url())
        Apis.mqttHost = backend.mqttUrl()
        RongIMClient.setServerInfo(backend.url(), backend.url())
        return backend
    }

    /**
     * Runs the main looper until [done] holds (network answers arrive on other threads); its clock
     * moves on by the real time waited, as a phone's does while its app waits for the network.
     */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        var last = System.currentTimeMillis()
        val end = last + timeoutMs
        while (true) {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last))
            last = now
            if (done()) return true
            if (now >= end) return false
            Thread.sleep(20)
        }
    }

    /** A user's tap: a second passes first, as between two taps of a person. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A user's typing, a second after the last action. */
    fun type(edit: android.widget.EditText, text: String) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        edit.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The next app screen [from] asked for, once it has asked (system pages, intents without a
     * component, are passed over). Then the screens switch: on a phone that takes its window
     * animation's time (android's config_longAnimTime, half a second), while the host starts the
     * next screen at once, so its clock moves on by that much here.
     */
    fun nextIntent(from: Activity, timeoutMs: Long = 10000): Intent {
        var intent: Intent? = null
        idleUntil(timeoutMs) {
            intent = generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component != null }
            intent != null
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        return intent ?: throw AssertionError("${from.javaClass.simpleName} started no screen")
    }

    /** Starts the app screen that [from] asked for (see nextIntent). */
    fun next(from: Activity, timeoutMs: Long = 10000): Activity {
        val started = nextIntent(from, timeoutMs)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /** A GET request of the stored user straight to the backend stand-in, e.g. call("user/info?infos=coins"). */
    fun call(path: String, params: String = ""): JSONObject = JSONObject(URL(ApiUtils.getApiMiddle(path, params)).readText())

    /** The texts of the shown TextViews under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
