/*
 * Immutable user profile record whose fields all default to an empty string or zero, so it can be
 * built with no arguments.
 */
package com.pelvonor.chat.modules.model

data class Bean(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val live_level: Int = 0,
    val wealth_level: Int = 0,
    val gender: Int = 0,
    val age: Int = 0,
    val sign: String = "",
    val city: String = "",
    val distance_text: String = "",
    val last_online_at_text: String = "",
    val is_in_live: String = "",
    val is_in_dating: String = ""
)
