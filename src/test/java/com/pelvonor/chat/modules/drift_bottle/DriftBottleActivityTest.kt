package com.pelvonor.chat.modules.drift_bottle

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.login.Login
import com.pelvonor.chat.modules.me.lastDialog
import com.pelvonor.chat.server.Backend
import io.rong.imlib.RongIMClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The drift bottle screen, its dialogs and "my bottles". */
@RunWith(RobolectricTestRunner::class)
class DriftBottleActivityTest {
    private val backend: Backend = TestHost.startBackend()

    @After
    fun stop() {
        RongIMClient.getInstance().logout()
        backend.stop()
    }

    private fun open(): DriftBottleActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        NAURLRouter.routeUrl(host, "route://bottle")
        return TestHost.next(host) as DriftBottleActivity
    }

    /**
     * With no dialog, the null text becomes the string "null" instead of throwing, so idleUntil
     * can keep polling.
     */
    private fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_message)?.text.toString()

    private fun count(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Taps pick up; the pick-up animation (an animated webp the host cannot decode) plays to its
     * end, unless the user leaves first.
     */
    private fun pickUp(screen: DriftBottleActivity, leave: Boolean = false) {
        TestHost.tap(screen.findViewById(R.id.pick_up_layout))
        val controller = screen.findViewById<SimpleDraweeView>(R.id.imageView_ani_pickup).controller as AbstractDraweeController<*, *>
        // The controller's listener is reached through getControllerListener, which is not public.
        val listener = AbstractDraweeController::class.java.getDeclaredMethod("getControllerListener").apply { isAccessible = true }
        // Reports a final image whose Animatable says it is running, so the screen goes on as it
        // does when the animation has been set.
        @Suppress("UNCHECKED_CAST")
        (listener.invoke(controller) as ControllerListener<Any>).onFinalImageSet("pick", null, object : Animatable {
            override fun start() {}
            override fun stop() {}
            override fun isRunning() = true
        })
        // The user leaves before the looper runs, so the screen is finishing before the
        // animation's end can pick up a bottle.
        if (leave) TestHost.tap(screen.findViewById(R.id.backBtn))
        // Three seconds of looper clock let the animation's timed steps run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun aThrownBottleAndAPickedOneCountDownAndShowInMyBottles() {
        Login.quick(backend, "13800000061")
        // Vibration is switched on in the preferences so the test can check that a pick-up
        // vibrates, for 200 ms.
        PreferenceManager.getInstance().sp().edit().putBoolean("use_vibration", true).apply()
        val screen = open()
        assertTrue(TestHost.idleUntil { count(screen, R.id.throw_number) == "5" && count(screen, R.id.pick_up_number) == "5" })

        TestHost.tap(screen.findViewById(R.id.throw_layout))
        val write = lastDialog()
        TestHost.type(write.findViewById<EditText>(R.id.et_content), "Hello sea")
        TestHost.tap(write.findViewById(R.id.tv_positive))
        // A throw lowers the throw counter by one, from 5 to 4.
        assertTrue(TestHost.idleUntil { count(screen, R.id.throw_number) == "4" })

        pickUp(screen)
        assertTrue(TestHost.idleUntil { message().contains("wrote") })
        assertTrue(TestHost.idleUntil { count(screen, R.id.pick_up_number) == "4" })
        assertEquals(200L, shadowOf(screen.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).milliseconds)

        // My bottles then lists two items: the bottle thrown and the bottle picked up.
        TestHost.tap(screen.findViewById(R.id.rightBtn))
        val mine = TestHost.next(screen).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestHost.idleUntil { mine.adapter!!.itemCount == 2 })
    }

    /** The throw's animation, an animated webp the host can't decode, fails: the buttons come back for a second throw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFailedThrowAnimationGivesTheButtonsBackForASecondThrow() {
        // Under native graphics the throw animation's decode fails; two throws in a row show that
        // the buttons come back after each one, with the counter going from 5 to 4 to 3.
        Login.quick(backend, "13800000063")
        val screen = open()
        assertTrue(TestHost.idleUntil { count(screen, R.id.throw_number) == "5" })
        for (left in listOf("4", "3")) {
            // Each round waits for the throw button to be clickable again before tapping it.
            assertTrue(TestHost.idleUntil { screen.findViewById<View>(R.id.throw_layout).isClickable })
            TestHost.tap(screen.findViewById(R.id.throw_layout))
            val write = lastDialog()
            TestHost.type(write.findViewById<EditText>(R.id.et_content), "Hello sea")
            TestHost.tap(write.findViewById(R.id.tv_positive))
            assertTrue(TestHost.idleUntil { count(screen, R.id.throw_number) == left })
        }
    }

    @Test
    fun leavingDuringThePickUpAnimationPicksUpNoBottle() {
        Login.quick(backend, "13800000064")
        val screen = open()
        assertTrue(TestHost.idleUntil { count(screen, R.id.pick_up_number) == "5" })
        pickUp(screen, leave = true)
        // The condition never holds, so this only runs the looper until the 1000 limit passes,
        // which gives a late pick-up time to land.
        TestHost.idleUntil(1000) { false }
        assertTrue(screen.isFinishing)
        // The server still counts 5 pick-ups, so no bottle was fished.
        assertEquals(5, TestHost.call("bottle/index").getJSONObject("data").getInt("fishing"))
    }

    @Test
    fun pickUpBeforeTheCountsHaveComeDoesNothing() {
        Login.quick(backend, "13800000065")
        // The stored token is replaced with "expired", so the screen's counts never arrive.
        PreferenceManager.getInstance().setLoginUser(PreferenceManager.getInstance().userId, "expired", "")
        val screen = open()
        TestHost.idleUntil(1000) { false }
        TestHost.tap(screen.findViewById(R.id.pick_up_layout))
        // Pick up does nothing: its image stays visible.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.pick_up_img).visibility)
    }

    @Test
    fun anEmptySeaAndNoPickUpsLeftShowTheErrorDialog() {
        Login.quick(backend, "13800000062")
        // Two finds sent straight to the backend leave 3 pick-ups when the screen opens.
        repeat(2) { TestHost.call("bottle/find") }
        val screen = open()
        assertTrue(TestHost.idleUntil { count(screen, R.id.pick_up_number) == "3" })
        pickUp(screen)
        // The backend's empty-sea answer shows as the dialog message, and the pick-up image comes
        // back.
        assertTrue(TestHost.idleUntil { message() == "Only water this time" })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.pick_up_img).visibility)

        // Two more finds: 5, minus 2 before opening, minus 1 for the pick-up above, minus 2 now,
        // leaves 0; initData then reloads the counters.
        repeat(2) { TestHost.call("bottle/find") }
        screen.initData()
        assertTrue(TestHost.idleUntil { count(screen, R.id.pick_up_number) == "0" })
        TestHost.tap(screen.findViewById(R.id.pick_up_layout))
        // With 0 pick-ups left, a tap shows the no-chance dialog that the screen builds itself.
        assertEquals(screen.getString(R.string.drift_bottle_no_chance), lastDialog().findViewById<TextView>(R.id.tv_message)!!.text.toString())
    }
}
