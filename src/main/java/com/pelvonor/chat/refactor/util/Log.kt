package com.pelvonor.chat.refactor.util

/**
 * The app's log calls, handed on to android.util.Log.
 */
object Log {

    fun d(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }
}
