/*
 * Holds one emoji's name, icon and file, serialized to JSON before posting.
 */
package com.pelvonor.chat.modules.me

data class AddEmojiBean(
    var name: String?,
    var icon: String?,
    var file: String?,
)
