package com.pelvonor.chat.modules.im.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The box in the middle of the chat for a voice message being recorded: the chat screen shows it
 * while the recorder runs.
 */
class VoiceSendingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr)
