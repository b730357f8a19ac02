package com.pelvonor.chat.refactor.net.uploadlog

import android.util.Log

/** The IM layer's log: each line goes to the device log under "EaseLog" with its level. */
object EaseLogHelper {
    fun writerLog(text: String, level: Int) {
        Log.println(if (level > 1) Log.WARN else Log.INFO, "EaseLog", text)
    }
}
