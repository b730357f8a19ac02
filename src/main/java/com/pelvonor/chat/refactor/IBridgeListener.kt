package com.pelvonor.chat.refactor

import androidx.fragment.app.Fragment

/**
 * What the refactor module asks of the app module: the live-room state, recharge, gifts and the
 * private-letter page.
 */
interface IBridgeListener {
    /** 1 = in an own room, 2/3 = in another's room (video/voice), else not in a room. */
    fun getInRoomState(): Int?

    fun exitRoom(done: () -> Unit)

    fun openCamera()

    fun closeCamera()

    fun showQuicklyRecharge(title: String, price: Int, createIn: String)

    /** Shows a server's error answer as the app does (e.g. no_coin offers the recharge); false when it shows nothing. */
    fun showErrorCode(json: String): Boolean

    fun showGiftPickDialog(tag: String, uid: String, nickname: String?, avatar: String?)

    fun getPrivateLetterFragment(): Fragment?
}
