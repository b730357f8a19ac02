package com.pelvonor.chat.modules.im.vo

import com.pelvonor.chat.model.Coin_log
import com.pelvonor.chat.model.GiftList

/**
 * Something for the open chat screen to act on besides a message: the peer typing (uid), the
 * user's new coin balance, a friend-level change, a gift to play, or a toast for an error.
 */
data class MessageAction(
    val uid: String = "",
    val coinLog: Coin_log? = null,
    val levelUpdate: String? = null,
    val levelPercentUpdate: String? = null,
    val toastMsg: String? = null,
    val errorCode: String? = null,
    val title: String? = null,
    val content: String? = null,
    val giftData: GiftList.GiftItem? = null,
    val isPlayed: Boolean = false,
)
