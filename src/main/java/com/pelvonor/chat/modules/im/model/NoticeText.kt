package com.pelvonor.chat.modules.im.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.im.ui.chat.viewholder.Custom
import com.pelvonor.chat.refactor.util.JSONUtil
import org.json.JSONObject

/**
 * A notice tip of the chat, read from the tip's data JSON: its text (tips_content, else the HTML
 * content), an optional picture (big_img) and an optional link (custom: title, colour, action).
 */
class NoticeText(json: String) {
    private val data = JSONObject(json)
    val imgUrl: String = data.optString("big_img")
    private val text: String = data.optString("tips_content").ifEmpty { data.optString("content") }
    private val link: Custom? = JSONUtil.fromJSON(data.optString("custom"), Custom::class.java)

    /** The picture (when given) before the text, then the link drawn in its colour or colorRes. */
    fun getSpannableString(context: Context, img: Bitmap?, colorRes: Int): CharSequence? {
        if (text.isEmpty() && link?.title.isNullOrEmpty()) return null
        val builder = SpannableStringBuilder()
        if (img != null) {
            builder.append("\u00a0 ")
            builder.setSpan(ImageSpan(context, img), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(Html.fromHtml(text))
        link?.takeIf { !it.title.isNullOrEmpty() }?.let { custom ->
            val start = builder.length
            builder.append(custom.title)
            val color = runCatching { Color.parseColor(custom.color) }.getOrElse { ContextCompat.getColor(context, colorRes) }
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = NAURLRouter.routeUrl(widget.context, custom.action ?: "")

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                }
            }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
