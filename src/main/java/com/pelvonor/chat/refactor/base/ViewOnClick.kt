package com.pelvonor.chat.refactor.base

import android.view.View

/** Runs block with the view when it is clicked. */
fun View.onClick(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}
