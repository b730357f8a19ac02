package com.pelvonor.chat.model

/** One gift on the new-user progress bar: status 0 open, 1 claimable, 2 claimed; progress 0..1. */
class GiftProgressBean(
    val status: Int = 0,
    val progress: Float = 0f,
    val intro: String? = null,
    val title: String? = null,
    val button_text: String? = null
)
