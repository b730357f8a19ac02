/*
 * A plain host activity asks ImagePreviewUtils for an emoji preview. The test then starts the
 * screen that was requested, checks the emojiImage extra and checks that tapping backButton
 * finishes the viewer.
 */
package com.draggable.library.extension

import android.app.Activity
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The emoji viewer that a GIF face opens through ImagePreviewUtils. */
@RunWith(RobolectricTestRunner::class)
class EmojiImagesViewerActivityTest {

    @Test
    fun aPreviewedEmojiOpensTheViewerWhoseBackButtonClosesIt() {
        val chat = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImagePreviewUtils.getPreview().previewEmoji(chat, View(chat), "emoji/wave.gif")
        // next waits for a request that names a component and builds that activity, so the cast
        // fails if any other screen was requested.
        val viewer = TestHost.next(chat) as EmojiImagesViewerActivity
        assertEquals("emoji/wave.gif", viewer.intent.getStringExtra("emojiImage"))
        TestHost.tap(viewer.findViewById(R.id.backButton))
        assertTrue(viewer.isFinishing)
    }
}
