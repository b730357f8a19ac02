package com.pelvonor.chat.customview

import android.text.method.LinkMovementMethod

/** Makes the clickable spans of a TextView respond to taps. */
class ClickableMovementMethod : LinkMovementMethod() {
    companion object {
        private val instance = ClickableMovementMethod()

        fun getInstance(): ClickableMovementMethod = instance
    }
}
