package com.pelvonor.chat.modules.me.withdraw

/** Told of every edit of an InputItemView. */
interface OnTextChange {
    fun onTextChange(s: String?, start: Int, before: Int, count: Int)
}
