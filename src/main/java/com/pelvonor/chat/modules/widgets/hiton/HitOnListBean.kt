package com.pelvonor.chat.modules.widgets.hiton

import com.google.gson.annotations.SerializedName

/** user/info chat_accost_pop_info: users a new man may greet at once. */
class HitOnListBean(
    @SerializedName("can_show") val canShow: String = "",
    @SerializedName("user_list") val userList: List<HitOnUser> = emptyList(),
    val content: String = "",
    val tips: String = ""
) {
    class HitOnUser(val uid: String = "", val nickname: String? = null)
}
