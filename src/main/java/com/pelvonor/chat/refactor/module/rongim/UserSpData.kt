package com.pelvonor.chat.refactor.module.rongim

import com.google.gson.annotations.SerializedName

/** Another user's name and avatar as PreferenceManager.setUserInfo caches them. */
data class UserSpData(
    @SerializedName("userId") val id: String = "",
    @SerializedName("nickname") val name: String = "",
    val avatar: String? = null,
)
