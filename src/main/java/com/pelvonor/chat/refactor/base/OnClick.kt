package com.pelvonor.chat.refactor.base

import android.view.View

/** Runs block with the view when it is clicked (the same as view.onClick(block)). */
fun onClick(view: View, block: (View) -> Unit) {
    view.onClick(block)
}
