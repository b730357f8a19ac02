package com.pelvonor.chat.common.util

/**
 * Durations as the screens show them.
 */
object TimeUtil {

    /** 75 -> "01:15". */
    fun secToTime(seconds: Int): String = String.format("%02d:%02d", seconds / 60, seconds % 60)
}
