package com.pelvonor.chat.refactor.model

import com.google.gson.annotations.SerializedName

/**
 * A server "pop" message's data: broadCast names it (FirstMaiSuccess, FansGroupCard, ...).
 */
data class PopIndex(
    val action: Action = Action(""),
    val title: String? = null,
    val text: String? = null,
    val list: List<NewUserGift> = emptyList(),
    @SerializedName("auto_hidden") val autoHidden: Int = 0,
    @SerializedName("broad_cast") val broadCast: String = ""
)
