package com.pelvonor.chat.modules.me

import com.pelvonor.chat.TestHost
import com.pelvonor.chat.modules.login.find

/** The host's part for this area's tests: app-wide events of earlier tests. */
object SignIn {

    /** Drops the app-wide events of earlier tests' screens (LiveDataBus outlives the test's application). */
    fun freshBus() {
        val channels = com.pelvonor.chat.refactor.base.event.LiveDataBus::class.java.getDeclaredField("channels")
        channels.isAccessible = true
        (channels.get(com.pelvonor.chat.refactor.base.event.LiveDataBus) as HashMap<*, *>).clear()
    }
}

/** Taps the shown view under [root] whose text is [text] (a menu row, a dialog button). */
fun tapText(root: android.view.View, text: String) {
    TestHost.tap(find(root, android.widget.TextView::class.java, text) ?: throw AssertionError("no \"$text\" in ${TestHost.texts(root)}"))
}

/** The window of the dialog shown last. */
fun lastDialog(): android.view.View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

/** The system picker that [screen] opened answers with one picture, content://picker.test/[name]. */
fun answerPicker(screen: android.app.Activity, name: String) = answerPicker(screen, name, ByteArray(64))

/** The same, with a picture of these bytes. */
fun answerPicker(screen: android.app.Activity, name: String, bytes: ByteArray) {
    val uri = android.net.Uri.parse("content://picker.test/$name")
    org.robolectric.Shadows.shadowOf(screen.contentResolver).registerInputStream(uri, java.io.ByteArrayInputStream(bytes))
    val picker = org.robolectric.Shadows.shadowOf(screen).nextStartedActivityForResult.intent
    org.robolectric.Shadows.shadowOf(screen).nextStartedActivity
    org.robolectric.Shadows.shadowOf(screen).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent().setData(uri))
}

