/*
 * getSummary goes to the message's own summary first, then to a fixed string for media, emotion
 * and gift types, then to the raw content. getChangeColorText colours one substring.
 */
package com.pelvonor.chat.modules.im.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.utils.resToString

/** One line that stands for a message in lists and notifications. */
object MessageSummary {
    fun getSummary(data: MessageData?): CharSequence {
        if (data == null) return ""
        // A picture with a non-empty summary shows that summary, not summary_picture.
        if (!data.summary.isNullOrEmpty()) return data.summary!!
        // Text and unknown types fall to content, or "" when content is null.
        return when (data.data_type) {
            DataType.PICTURE.value, DataType.PRIVATE_PHOTO.value -> resToString(R.string.summary_picture)
            DataType.VIDEO.value, DataType.PRIVATE_VIDEO.value -> resToString(R.string.summary_video)
            DataType.AUDIO.value -> resToString(R.string.summary_audio)
            DataType.EMOTION.value, DataType.GIF_FACE.value -> resToString(R.string.summary_emotion)
            DataType.GIFT.value, DataType.DEMAND_GIFT_CHAT.value -> resToString(R.string.summary_gift)
            else -> data.content ?: ""
        }
    }

    /** text with the first occurrence of part drawn in color. */
    fun getChangeColorText(text: String, part: String, color: Int): CharSequence {
        val spannable = SpannableString(text)
        val start = text.indexOf(part)
        // Only the first match is coloured; when part is absent the text comes back plain.
        if (start >= 0) spannable.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
