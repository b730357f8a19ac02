package com.pelvonor.chat.model

/**
 * The voice intro: status -1 failed the check, 0 none, 1 being checked, 2 passed; duration in ms;
 * path relative to the asset host; isOther when it is someone else's.
 */
class VoiceSign(
    var status: Int = 0,
    var path: String = "",
    var duration: Int = 0,
    var isOther: Boolean = false,
)
