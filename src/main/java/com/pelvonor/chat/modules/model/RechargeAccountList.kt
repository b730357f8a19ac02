/*
 * Wraps a list of RechargeAccount records; fav_list has no default, so it must be given.
 */
package com.pelvonor.chat.modules.model

data class RechargeAccountList(
    val fav_list: List<RechargeAccount>
)
