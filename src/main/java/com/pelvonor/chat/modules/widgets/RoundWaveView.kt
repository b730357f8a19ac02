package com.pelvonor.chat.modules.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The same spreading-rings view as refactor.widget.RoundWaveView, under the name the meet card
 * layout uses.
 */
class RoundWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.pelvonor.chat.refactor.widget.RoundWaveView(context, attrs, defStyleAttr)
