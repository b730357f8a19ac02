package com.pelvonor.chat

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * A new user of the app against the backend stand-in: logged in by phone through UserHelper as
 * the code screen does (SMS code, then UserHelper.loginByPhone), on a screen of the app.
 */
open class UserSteps(phone: String) {
    val backend: Backend = TestHost.startBackend()
    val host: ActivityController<AppCompatActivity> = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    val uid: Int = Login.quick(backend, phone)

    fun coins() = TestHost.call("user/info?infos=coins").getInt("coins")

    open fun end() {
        RongIMClient.getInstance().logout()
        PreferenceManager.getInstance().clearUser()
        backend.stop()
    }

    companion object {
        /**
         * A user's tap; the looper then runs a frame too, since a layout request holds later
         * messages until the next frame.
         */
        fun tap(view: View) {
            TestHost.tap(view)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        /** The list's row at [position], once the list is laid out on a phone-sized screen. */
        fun row(list: RecyclerView, position: Int): View {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, 1080, list.measuredHeight)
            return list.findViewHolderForAdapterPosition(position)?.itemView ?: throw AssertionError("no row $position")
        }

        /** Runs the main looper 100 ms of its clock at a time (timers, network answers) until [done] holds. */
        fun waitFor(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!done()) {
                if (System.currentTimeMillis() > end) throw AssertionError("waited in vain for $what")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(10)
            }
        }
    }
}
