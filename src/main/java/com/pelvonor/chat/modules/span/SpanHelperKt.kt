/*
 * Extension-function counterparts of SpanHelper. setClickableSpan puts clickable text into a
 * TextView and sets it up so taps reach the span. The SpannableStringBuilder extensions add one
 * span in place and return the receiver, so calls can be chained, as makeReplyCommentSpan does.
 */
@file:JvmName("SpanHelperKt")

package com.pelvonor.chat.modules.span

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.pelvonor.common.utils.CustomTypefaceSpan

/**
 * A SpannableStringBuilder passed as content is edited in place by setClickableSpannable, not
 * copied.
 */
fun TextView.setClickableSpan(
    content: CharSequence,
    start: Int,
    end: Int,
    @ColorInt textColor: Int,
    clickListener: () -> Unit
) {
    text = SpanHelper.setClickableSpannable(content, start, end, textColor, clickListener)
    // Without LinkMovementMethod a ClickableSpan in a TextView does not receive taps. The fully
    // transparent highlight hides the selection color drawn behind a pressed span.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.parseColor("#00ffffff")
}

fun SpannableStringBuilder.setSpannableColor(
    start: Int,
    end: Int,
    @ColorInt textColor: Int
): SpannableStringBuilder {
    setSpan(
        ForegroundColorSpan(textColor),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * The true flag in AbsoluteSizeSpan reads size as dp.
 */
fun SpannableStringBuilder.setSpannableSize(
    start: Int,
    end: Int,
    @Dimension size: Int
): SpannableStringBuilder {
    setSpan(
        AbsoluteSizeSpan(size, true),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}

fun SpannableStringBuilder.setSpannableTypeface(
    start: Int,
    end: Int,
    typeface: Typeface
): SpannableStringBuilder {
    setSpan(
        CustomTypefaceSpan(typeface),
        start,
        end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return this
}
