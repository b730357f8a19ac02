package com.pelvonor.chat.refactor.net.uploadlog

import com.pelvonor.chat.refactor.util.Log

/** The log of the current call's steps (level 1 info, 2 key steps), kept in memory. */
object AVChatStatusLogHelper {
    private val lines = ArrayList<String>()

    fun writerLog(msg: String, level: Int) {
        synchronized(lines) { lines.add("$level $msg") }
        Log.d("AVChatStatus", msg)
    }

    fun clearLog() {
        synchronized(lines) { lines.clear() }
    }
}
