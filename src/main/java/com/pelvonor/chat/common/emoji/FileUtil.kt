package com.pelvonor.chat.common.emoji

/** File-name helpers. */
object FileUtil {
    /** The part after the last "/" (the whole path when it has none). */
    @JvmStatic
    fun getFileNameFromPath(path: String): String = path.substringAfterLast('/')
}
