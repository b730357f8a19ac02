/*
 * Sends debug, info and error messages to android.util.Log, each under the same tag, so one logcat
 * filter catches them all.
 */
package com.pelvonor.chat.refactor.logger

import android.util.Log

/**
 * The app's log, under one tag.
 */
object LoggUtil {

    private const val TAG = "chat"

    fun logDebug(msg: String) {
        Log.d(TAG, msg)
    }

    fun logInfo(msg: String) {
        Log.i(TAG, msg)
    }

    fun logError(msg: String) {
        Log.e(TAG, msg)
    }
}
