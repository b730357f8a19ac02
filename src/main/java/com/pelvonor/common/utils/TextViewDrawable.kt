package com.pelvonor.common.utils

import android.widget.TextView
import androidx.annotation.DrawableRes

/** Puts the drawable at the start of the text (left), at its own size. */
fun TextView.setTextWithDrawable(@DrawableRes id: Int) {
    setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
}
