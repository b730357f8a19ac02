/*
 * Pairs an inviter count, held as text, with a list of Bean profiles that defaults to empty.
 */
package com.pelvonor.chat.modules.model

data class Model(
    val inviter_number: String = "",
    val inviter_user: List<Bean> = ArrayList()
)
