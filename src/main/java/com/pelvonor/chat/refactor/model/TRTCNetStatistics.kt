package com.pelvonor.chat.refactor.model

/** The call's network and CPU figures, copied from the RTC engine's statistics. */
class TRTCNetStatistics {
    var appCpu = 0
    var systemCpu = 0
    var rtt = 0
    var upLoss = 0
    var downLoss = 0
    var sendBytes = 0L
    var receiveBytes = 0L
    var remoteArray: List<TRTCRemoteStatistics>? = null

    class TRTCRemoteStatistics {
        var jitterBufferDelay = 0
        var videoBitrate = 0
    }
}
