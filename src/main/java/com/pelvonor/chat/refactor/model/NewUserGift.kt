package com.pelvonor.chat.refactor.model

/** One gift of a popup's gift list. */
data class NewUserGift(val icon: String? = null, val text: String? = null)
