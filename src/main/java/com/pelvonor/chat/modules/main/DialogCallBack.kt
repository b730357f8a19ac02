package com.pelvonor.chat.modules.main

/** Told when a popup of the home chain has closed. */
fun interface DialogCallBack {
    fun dismiss()
}
