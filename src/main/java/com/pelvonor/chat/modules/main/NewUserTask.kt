package com.pelvonor.chat.modules.main

/**
 * The new-user task card (user/info new_user_task_info): can_show "0" hides it, is_finish "0"
 * means open, otherwise get_url claims the prize.
 */
data class NewUserTask(
    val can_show: String = "",
    val is_finish: String = "",
    val button_text: String = "",
    val title: String = "",
    val code: String = "",
    val action: String = "",
    val url: String = "",
    val get_url: String = ""
)
