package com.pelvonor.chat.common.util

import com.pelvonor.chat.utils.OtherUtils

/**
 * Durations as the screens show them.
 */
object TimeUtil {

    /** 75 -> "01:15". */
    fun secToTime(seconds: Int): String = OtherUtils.getTimeStr2(seconds)
}
