package com.pelvonor.chat.refactor.util

import android.util.Log

/**
 * User actions for analytics (clicks, page views): written to the local log only.
 */
object UploadActionUtils {

    @JvmOverloads
    fun addAction(key: String, desc: String, type: String, immediately: Boolean = false) {
        Log.i("UploadAction", "$type $key ($desc)${if (immediately) " now" else ""}")
    }
}
