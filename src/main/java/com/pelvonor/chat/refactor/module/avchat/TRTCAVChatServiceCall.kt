/*
 * Waits out the rest of a four-second window, then calls callAction.
 */
package com.pelvonor.chat.refactor.module.avchat

import kotlinx.coroutines.delay

/**
 * 延迟 (4000 - intervalTime) 毫秒后进入房间
 */
suspend fun TRTCAVChatService.call(
    intervalTime: Long,
    roomId: Int,
    userId: Int,
    params: Array<out Any>
) {
    // For example, intervalTime 1500 waits 2500 ms; 4000 or more waits none.
    delay(4000 - intervalTime)
    callAction(
        roomId,
        userId,
        params[0].toString(),
        params[1].toString()
    )
}
