/*
 * Holds one close friend, every field a string, and only the last-online fields nullable.
 */
package com.pelvonor.chat.modules.news

data class CloseFriendBean(
    val uid: String,
    val nickname: String,
    val avatar: String,
    val gender: String,
    val age: String,
    val is_online: String,
    val friend_level: String,
    val last_online_at_text: String?,
    val last_online_at: String?
)
