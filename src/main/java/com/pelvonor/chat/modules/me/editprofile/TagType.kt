package com.pelvonor.chat.modules.me.editprofile

/** The profile's tag categories, by the key the server names them with. */
enum class TagType(val value: String) {
    TAG_OUTLINE("outline"),
    TAG_CHARACTER("character"),
    TAG_SKILL("skill")
}
