package com.pelvonor.chat.refactor.base

import android.app.Dialog
import android.view.Gravity
import android.view.Window
import androidx.appcompat.app.AppCompatDialog

/** How a dialog's window is laid out. */
enum class DialogStyle { STYLE_NORMAL_DIALOG }

/** Sets the window up for the style: STYLE_NORMAL_DIALOG is centred, with no title. Call it before setContentView. */
fun Dialog.setWindowAttributes(style: DialogStyle) {
    if (this is AppCompatDialog) supportRequestWindowFeature(Window.FEATURE_NO_TITLE) else requestWindowFeature(Window.FEATURE_NO_TITLE)
    when (style) {
        DialogStyle.STYLE_NORMAL_DIALOG -> window?.setGravity(Gravity.CENTER)
    }
}
