package com.pelvonor.chat.common.im.model

/** user/info's user_list_info: which of the asked users are online (is_online 1). */
class UserOnlineStateBean(val user_list_info: List<OnlineStateBean> = emptyList()) {
    class OnlineStateBean(val uid: String = "", val is_online: Int = 0)
}
