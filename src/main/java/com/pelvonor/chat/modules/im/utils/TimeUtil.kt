package com.pelvonor.chat.modules.im.utils

import java.util.Calendar

object TimeUtil {
    /** Calendar days from fromMs to toMs (negative when toMs is earlier). */
    fun getGapCount(fromMs: Long, toMs: Long): Int {
        fun day(ms: Long) = Calendar.getInstance().apply {
            timeInMillis = ms
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return Math.round((day(toMs) - day(fromMs)) / 86_400_000.0).toInt()
    }
}
