/*
 * String helpers for extracting digits, counting length with non-ASCII characters weighted double,
 * and stripping whitespace; none of them keeps state.
 */
package com.pelvonor.chat.refactor.util

import android.text.TextUtils
import java.util.regex.Pattern

object StringUtil {

    fun findNumFromString(string: String): String {
        // Every non-digit is removed, so "a1b2" gives "12".
        val pat = Pattern.compile("[^0-9]")
        val m = pat.matcher(string)
        var s = m.replaceAll("")
        s = s.trim()
        return s
    }

    /**
     * 计算中英混合文本长度
     */
    fun counterChars(str: String): Int {
        var returnValue = 0
        if (TextUtils.isEmpty(str)) {
            return returnValue
        }
        for (element in str) {
            val si = element.toInt()
            // Codes 1 to 126 count 1. Every other code unit counts 2, including NUL, DEL and each
            // half of a surrogate pair. Example: "ab中" gives 4.
            if (si in 0x01..0x7e) {
                returnValue += 1
            } else {
                returnValue += 2
            }
        }
        return returnValue
    }

    fun removeBlanks(content: String?): String? {
        var content = content ?: return null
        val buf = StringBuilder()
        buf.append(content)
        // Iterating from the end keeps indices valid after deleteCharAt; space, newline, tab and
        // CR are removed anywhere in the string.
        var i = buf.length - 1
        while (i >= 0) {
            if (' ' == buf[i] || '\n' == buf[i] || '\t' == buf[i] || '\r' == buf[i]) {
                buf.deleteCharAt(i)
            }
            i--
        }
        content = buf.toString()
        return content
    }
}
