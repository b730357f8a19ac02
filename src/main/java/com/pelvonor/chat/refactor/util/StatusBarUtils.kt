/*
 * Writes a colour int straight onto the given activity's window status bar.
 */
package com.pelvonor.chat.refactor.util

import android.app.Activity

/**
 * Status bar colouring.
 */
object StatusBarUtils {

    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
