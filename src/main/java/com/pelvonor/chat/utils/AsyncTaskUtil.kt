package com.pelvonor.chat.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread, after what is already queued there.
 */
object AsyncTaskUtil {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun executeMainIntensiveTask(block: () -> Unit) {
        mainHandler.post(block)
    }
}
