package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName
import com.jiandanlangman.requester.ParsedData

/**
 * The answer of pop/list: the popups queued for one position, in the order they are to show.
 */
data class PopListData(val data: List<Data>? = null) : ParsedData {

    /**
     * One popup. list is JSON text: an array of ListData, or a ChatAccostData object for
     * "ChatAccost".
     */
    data class Data(
        val name: String = "",
        @SerializedName("is_show") val isShow: Int = 0,
        val title: String? = null,
        val text: String? = null,
        val button: String? = null,
        val label: String? = null,
        val icon: String? = null,
        val list: String? = null,
        @SerializedName("auto_hidden") val autoHidden: Int = 0,
        val action: Action = Action()
    ) {
        /** Where the popup's button leads: a route URL, a price to pay, or a room. */
        data class Action(
            val action: String = "",
            val price: Int = 0,
            @SerializedName("room_id") val roomId: String? = null
        )

        data class ListData(val icon: String? = null, val text: String? = null)

        data class ChatAccostData(
            val tips: String? = null,
            @SerializedName("button_tips") val buttonTips: String? = null,
            val list: List<User> = emptyList()
        ) {
            data class User(
                val uid: String = "",
                val gender: String? = null,
                val age: String? = null,
                val nickname: String? = null,
                val tips: String? = null,
                val avatar: String? = null
            )
        }
    }
}
