/*
 * Holds the signed-in user's profile fields as mutable process-wide values.
 */
package com.pelvonor.chat.modules.im.model

object Login {
    var avatar = ""
    var nickname = ""
    var uid = ""
    var sign = ""
    var vip = "0"
}
