package com.pelvonor.chat.modules.im.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.pelvonor.chat.R

/**
 * The box shown in the middle of the chat while a voice message is recorded: it tells the user to
 * slide up to cancel, or, once the finger is up there, to let go to cancel.
 */
class VoiceSendingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        background = GradientDrawable().apply {
            cornerRadius = padding / 2f
            setColor(0xB3000000.toInt())
        }
    }

    fun showRecording() {
        setText(R.string.widget_voice_slide_up_to_cancel)
        visibility = VISIBLE
    }

    fun showCancel() {
        setText(R.string.widget_voice_release_to_cancel)
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
