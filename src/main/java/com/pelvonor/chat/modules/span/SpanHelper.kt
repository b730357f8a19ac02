/*
 * Builds styled text for chat and comment views. The single-span helpers copy the content into a
 * new SpannableStringBuilder and put one span over start to end. setClickableSpannable instead
 * edits a builder that is passed in. The comment builders format names and content into one
 * string, mark each non-empty name with a TextClickSpan, and dim the linking text and the content
 * with half-transparent white. All offsets come from the name lengths.
 */
package com.pelvonor.chat.modules.span

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.NoCopySpan
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import com.pelvonor.common.utils.CustomTypefaceSpan

object SpanHelper {

    /**
     * Copies the content, so the caller's text is left unchanged. start and end must lie within
     * the content, or setSpan throws IndexOutOfBoundsException. Exclusive-exclusive flags mean
     * text inserted at either edge later is not covered.
     */
    fun setSpanColor(
        content: CharSequence,
        start: Int,
        end: Int,
        @ColorInt textColor: Int
    ): SpannableStringBuilder {
        return SpannableStringBuilder(content).apply {
            setSpan(ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun setSpanSize(
        content: CharSequence,
        start: Int,
        end: Int,
        @Dimension size: Int
    ): SpannableStringBuilder {
        return SpannableStringBuilder(content).apply {
            // The true flag makes size a dp value, not pixels.
            setSpan(AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun setSpanTypeface(
        content: CharSequence,
        start: Int,
        end: Int,
        typeface: Typeface
    ): SpannableStringBuilder {
        return SpannableStringBuilder(content).apply {
            setSpan(
                CustomTypefaceSpan(typeface),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun setClickableSpannable(
        content: CharSequence,
        start: Int,
        end: Int,
        @ColorInt textColor: Int,
        clickListener: () -> Unit
    ): SpannableStringBuilder {

        // A SpannableStringBuilder argument is edited in place and returned as the same object,
        // keeping its existing spans. Any other CharSequence is copied first.
        val ssb = if (content is SpannableStringBuilder) {
            content
        } else SpannableStringBuilder(content)

        // Marked NoCopySpan, so the click span is left out when the text is copied into another
        // Spanned. Its click reaches clickListener only on a view that routes taps to spans, as
        // setClickableSpan arranges.
        ssb.setSpan(object : ClickableSpan(), NoCopySpan {
            override fun onClick(widget: View) {
                clickListener.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The clickable range also gets textColor, so the tappable part is drawn in the caller's
        // color.
        ssb.setSpan(
            ForegroundColorSpan(textColor),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return ssb
    }

    /**
     * 生成一个单评论字符串
     *
     * @param childUserName  评论者昵称
     * @param commentContent 评论内容
     */
    fun makeSingleCommentSpan(
        context: Context,
        childUserName: String,
        commentContent: String
    ): SpannableStringBuilder {
        // For name "Ann" and content "hi" the result is "Ann: hi", with "Ann" clickable over 0 to
        // 3 and the dimmed span running from 4 to 7. With an empty name the text is ": hi", no
        // click span is set, and the dimmed span starts at 1.
        val finalStr = String.format("%s: %s", childUserName, commentContent)
        val spannableString = SpannableStringBuilder(finalStr)
        if (childUserName.isNotEmpty()) {
            spannableString.setSpan(
                TextClickSpan(context, childUserName),
                0, childUserName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Half-transparent white from just after the name's colon to the end, covering the space
        // and the content.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#80FFFFFF")),
            childUserName.length + 1,
            finalStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * 生成一个复合评论字符串
     *
     * @param parentUserName 回复目标
     * @param childUserName  评论者昵称
     * @param commentContent 评论内容
     */
    fun makeReplyCommentSpan(
        context: Context,
        parentUserName: String,
        childUserName: String,
        commentContent: String
    ): SpannableStringBuilder {
        // For "Ann", "Bo" and "hi" the text is "Ann回复Bo: hi". The two characters of 回复 sit at 3 to
        // 5, "Bo" at 5 to 7 and ": hi" at 7 to 11. An empty parent name leaves targetLen at 0, and
        // the same offsets still hold because the string then begins with 回复.
        val finalStr = String.format("%s回复%s: %s", parentUserName, childUserName, commentContent)
        val spannableString = SpannableStringBuilder(finalStr)
        var targetLen = 0
        if (!TextUtils.isEmpty(parentUserName)) {
            targetLen = parentUserName.length
            spannableString.setSpan(
                TextClickSpan(context, parentUserName),
                0, targetLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!TextUtils.isEmpty(childUserName)) {
            spannableString.setSpan(
                TextClickSpan(context, childUserName),
                targetLen + 2,
                targetLen + 2 + childUserName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Two dim ranges, the linking word and then the colon with the content, leave both names
        // undimmed. The calls chain because setSpannableColor returns its receiver.
        spannableString.setSpannableColor(
            targetLen,
            targetLen + 2,
            Color.parseColor("#80ffffff")
        )
            .setSpannableColor(
                targetLen + 2 + childUserName.length,
                finalStr.length,
                Color.parseColor("#80ffffff")
            )
        return spannableString
    }

    /**
     * 生成一个复合回复文案字符串
     *
     * @param parentUserName 回复目标
     * @param childUserName  回复者昵称
     */
    fun makeReplySpan(
        context: Context,
        parentUserName: String,
        childUserName: String
    ): SpannableStringBuilder {
        // For "Ann" and "Bo" the text is "Ann 回复 Bo", so "Bo" spans 7 to 9, four characters after
        // targetLen.
        val finalStr = String.format("%s 回复 %s", parentUserName, childUserName)
        val spannableString = SpannableStringBuilder(finalStr)
        var targetLen = 0
        if (!TextUtils.isEmpty(parentUserName)) {
            targetLen = parentUserName.length
            spannableString.setSpan(
                TextClickSpan(context, parentUserName),
                0, targetLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!TextUtils.isEmpty(childUserName)) {
            // " 回复 " 占 4 个字符
            spannableString.setSpan(
                TextClickSpan(context, childUserName),
                targetLen + 4,
                targetLen + 4 + childUserName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Dims targetLen to targetLen + 3, the leading space and 回复. The space after 回复 is not
        // covered, and no range after the child name exists to dim.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#80ffffff")),
            targetLen,
            targetLen + 3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }
}
