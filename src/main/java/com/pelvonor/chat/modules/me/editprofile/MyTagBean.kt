package com.pelvonor.chat.modules.me.editprofile

/** One tag category of the profile (key, see TagType) and the tags chosen in it, as text. */
class MyTagBean(val key: String = "", val value: String = "")
