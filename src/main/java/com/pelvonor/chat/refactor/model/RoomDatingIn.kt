package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ParsedData

/** The room/dating-in answer: the other side of the call and the lucky-star gift offered in it. */
class RoomDatingIn(
    val nickname: String = "",
    val avatar: String = "",
    @SerializedName("lucky_star") val luckyStar: LuckyStar = LuckyStar()
) : BaseResponseMode(), ParsedData {

    class LuckyStar(
        @SerializedName("is_show") private val isShow: Int = 0,
        val gift_id: String = "",
        val intro: String = "",
        val intro_small: String = "",
        val luck: String = "",
        val icon: String = ""
    ) {
        fun is_show(): Int = isShow
    }
}
