package com.pelvonor.chat.refactor.model

/** A gift on a user's gift wall (gift-log/list): its image, name and how many were received. */
class GiftLog(
    var filename: String = "",
    var name: String = "",
    var number: String = "0",
)
