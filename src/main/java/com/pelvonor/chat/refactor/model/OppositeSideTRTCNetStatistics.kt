package com.pelvonor.chat.refactor.model

/** One side's network quality in the call (the RTC engine's quality grade). */
class OppositeSideTRTCNetStatistics {
    var quality = 0
    var userId: String? = null
}
