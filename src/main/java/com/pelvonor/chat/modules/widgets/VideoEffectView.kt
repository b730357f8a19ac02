package com.pelvonor.chat.modules.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.VideoView

/**
 * Plays a short effect video (e.g. from res/raw through an android.resource:// uri), looping by
 * default, without sound or controls.
 */
class VideoEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    fun play(uri: Uri, loop: Boolean = true) {
        setOnPreparedListener {
            it.isLooping = loop
            it.setVolume(0f, 0f)
        }
        setVideoURI(uri)
        start()
    }

    fun stop() {
        stopPlayback()
    }
}
