package com.pelvonor.chat.modules.dynamic

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/** The feed row's video view; it lets go of its player while the list scrolls. */
class DynamicVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VideoView(context, attrs) {

    fun onResume() = resume()

    fun onPause() = suspend()
}
