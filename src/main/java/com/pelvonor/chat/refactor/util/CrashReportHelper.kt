package com.pelvonor.chat.refactor.util

import android.util.Log

/**
 * Reports of unexpected states: written to the local log at their level.
 */
object CrashReportHelper {

    enum class CrashLevel { ERROR }

    fun report(message: String, level: CrashLevel) {
        Log.e("CrashReport", "$level $message")
    }
}
