package com.pelvonor.common.utils

import android.os.SystemClock
import android.view.View

/**
 * Sets a click listener that runs [action] at most once per [time] milliseconds; clicks in
 * between are dropped.
 */
fun <T : View> T.clickWithTrigger(time: Long = 600, action: (T) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= time) {
            lastClickTime = now
            @Suppress("UNCHECKED_CAST")
            action(it as T)
        }
    }
}
