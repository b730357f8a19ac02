/*
 * Holds what a chat screen shows about another user: profile fields, relationship and presence
 * flags, wallet and VIP data, and friend level. Flags are kept as either Int or String. create()
 * builds an empty placeholder, and getAppVersion() reads the peer's app version as a number.
 */
package com.pelvonor.chat.modules.im.vo

import com.pelvonor.chat.model.RoomAnnounce
import com.pelvonor.chat.model.User_setting
import com.pelvonor.chat.model.Vip_data

data class ChatInfo(
    val uid: String,
    val nickname: String? = "",
    val remark_name: String? = "",
    val avatar: String? = "",
    val gender: Int = 0,
    val is_police: Int,
    val is_black: Int,
    val is_fav: String = "0",
    val is_in_live: String = "0",
    val is_in_dating: String = "0",
    val in_room: String = "0",
    var chat_background: String,
    val ward_sign_img: String, // 用户主页装扮
    val money: String = "0",
    val coins: String = "0",
    val ann: RoomAnnounce?,
    val vip_data: Vip_data?,
    val state: Int,
    val city: String?,
    val distance_text: String?,
    val is_online: Int,
    val sys_money: String = "0",
    val friend_level: Int,
    val friend_level_percent: String,
    val friend_upgrade_coins: String = "",
    val user_setting: User_setting?,
    val app_version: String?  = ""

) {
    companion object {
        fun create(): ChatInfo {
            // Arguments are positional, so they must follow the constructor order; the placeholder
            // has state 1 and app_version "0".
            return ChatInfo("", "", "", "", 0, 0, 0, "0", "0", "0", "",
                "", "", "0", "", null, null, 1, "", "", 0, "0", 0, "0", "", null,"0")
        }
    }

    /**
     * Returns 0 for null, blank or non-numeric input, e.g. "12" gives 12, "1.2.0" gives 0.
     */
    fun getAppVersion(): Int {
        var code = 0
        if (app_version.isNullOrBlank()){
            return code
        }
        try {
            code = app_version.toInt()
        } catch (e: Exception) {
            // not a number: fall back to 0
        }
        return code
    }
}
