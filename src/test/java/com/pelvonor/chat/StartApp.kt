/*
 * A single Robolectric test runs the app against a local backend. It builds the splash screen,
 * follows it to the next screen and records that screen. When the phone system property is set, it
 * also drives the phone login through code entry. Each recording prints the screen's class,
 * visible texts and open dialogs, and saves a PNG under target. The finally block stops the
 * backend even when a step fails.
 */
package com.pelvonor.chat

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.EditText
import com.pelvonor.chat.modules.SplashActivity
import com.pelvonor.chat.modules.login.CustomVerificationCodeEditTextView
import com.pelvonor.chat.modules.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app in its host (README: the start command): the backend stand-in with its MQTT
 * broker, the launcher screen, and with -Dphone=<11 digits> the phone login through to the main
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val backend = TestHost.startBackend()
        println("Backend stand-in: ${backend.url()}, its MQTT broker: ${backend.mqttUrl()}")
        try {
            var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The splash screen forwards to another screen, and that one is recorded as start.
            screen = TestHost.next(screen)
            show(screen, "start")
            val phone = System.getProperty("phone")
            if (!phone.isNullOrEmpty()) {
                screen.findViewById<android.widget.CheckBox>(R.id.agreementCheckBox).isChecked = true
                TestHost.tap(screen.findViewById(R.id.btn_phone))
                screen = TestHost.next(screen)
                TestHost.type(screen.findViewById(R.id.et_input_phone), phone)
                TestHost.tap(screen.findViewById(R.id.btn_get_verification_code))
                screen = TestHost.next(screen)
                // The code is the one the backend issued for this phone with the login purpose.
                val code = backend.smsCode("login", phone)
                TestHost.type(screen.findViewById<CustomVerificationCodeEditTextView>(R.id.et_verification_code).editTextView as EditText, code)
                screen = TestHost.next(screen)
                // The condition never holds, so the looper always runs for the full 2 seconds to
                // let network answers arrive.
                TestHost.idleUntil(2000) { false }
                show(screen, "login")
            }
        } finally {
            backend.stop()
        }
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        println("Texts: ${TestHost.texts(root)}")
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { println("Popup: ${TestHost.texts(it.window!!.decorView)}") }
        // coerceAtLeast(1) stops createBitmap from throwing on a view that has not been laid out
        // and has 0 width or height.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The relative path needs a target folder in the working directory, or FileOutputStream
        // throws.
        val file = File("target/start-$name.png")
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
