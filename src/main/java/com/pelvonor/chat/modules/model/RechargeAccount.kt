/*
 * User record like Bean, except live_level is text; every field defaults to empty or zero.
 */
package com.pelvonor.chat.modules.model

data class RechargeAccount(
    val uid: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val sign: String = "",
    val gender: Int = 0,
    val age: Int = 0,
    val live_level: String = "",
    val wealth_level: Int = 0
)
