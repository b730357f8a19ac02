package com.pelvonor.chat

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The host's part for tests and the start class: the backend stand-in on a free local port,
 * the app's hosts pointed at it, and activities started as the system would.
 */
object TestHost {

    fun startBackend(): Backend {
        val backend = Backend.start(0)
        Apis.setHosts(backend.url(), backend.url())
        RongIMClient.setServerInfo(backend.url(), backend.url())
        return backend
    }

    /** Runs the main looper until [done] holds (network answers arrive on other threads). */
    fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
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

    /** Starts the app screen that [from] asked for, once it has asked (system screens are passed over). */
    fun next(from: Activity, timeoutMs: Long = 10000): Activity {
        var intent: Intent? = null
        idleUntil(timeoutMs) { intent = shadowOf(from).nextStartedActivity; intent != null && intent!!.component != null }
        val started = intent ?: throw AssertionError("${from.javaClass.simpleName} started no screen")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, started).setup().get()
    }

    /** The texts of the shown TextViews under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
