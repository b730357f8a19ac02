package com.pelvonor.chat.modules.speeddating.Helper

import android.app.Activity
import com.pelvonor.chat.refactor.module.avchat.AVChatManager

/** Speed-dating helpers. */
object SpeedDatingConstants {

    /** Ends speed dating if it runs, then runs next (at once when it does not). */
    @JvmStatic
    fun endDating(activity: Activity, next: Runnable) {
        AVChatManager.closeSpeed { next.run() }
    }
}
