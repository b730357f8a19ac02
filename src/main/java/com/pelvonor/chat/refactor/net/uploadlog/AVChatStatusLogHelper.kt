package com.pelvonor.chat.refactor.net.uploadlog

import com.pelvonor.chat.refactor.util.Log

/** The log of the current call's steps (level 1 info, 2 key steps), written to the debug log. */
object AVChatStatusLogHelper {

    fun writerLog(msg: String, level: Int) {
        Log.d("AVChatStatus", msg)
    }

    /** Nothing is kept, so a new call has nothing to clear. */
    fun clearLog() {
    }
}
