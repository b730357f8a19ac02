/*
 * Binds chat records from a search to rows that show the other party's avatar and nickname, an
 * online dot and the message content, with the search keyword colored. The content work is posted
 * to the text view so its laid-out width is known. The text from the start through the keyword is
 * then measured with a 12dp paint. That width decides whether to cut at the end, cut at the start,
 * or trim both sides by hand with ellipses added.
 */
package com.pelvonor.chat.modules.search.adapter

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil

class SearchChatRecordAdapter :
        BaseQuickAdapter<Chat, BaseViewHolder>(R.layout.item_search_contacts) {
    /**
     * Term to highlight, read when each posted block runs; when null the content is set as plain
     * text and the ellipsize setting is left unchanged.
     */
    var keyword: String? = null

    override fun convert(helper: BaseViewHolder?, item: Chat?) {
        if (helper == null || item == null) return
        val view = helper.getView<ImageFilterView>(R.id.avatar)
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        // When the record's uid is the signed-in user, the row shows the to_ avatar and nickname;
        // otherwise it shows the record's own avatar and nickname.
        if (item.uid == PreferenceManager.getInstance().userId.toString()) {
            ImageLoader.displayImage(view.context, item.to_avatar, view)
            helper.setText(R.id.nickname, item.to_nickname)
        } else {
            ImageLoader.displayImage(view.context, item.avatar, view)
            helper.setText(R.id.nickname, item.nickname)
        }
        if (item.is_online == 1) {
            helper.setVisible(R.id.dot, true)
        } else {
            helper.setVisible(R.id.dot, false)
        }
        // Posting delays this work until the view is laid out, so tvContent.width holds the real
        // width used by the overflow checks below.
        tvContent.post {
            val content = item.data?.content ?: run {
                helper.setText(R.id.tv_content, "")
                return@post
            }
            keyword?.let { key ->
                if (content.isNotEmpty()) {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.textSize = ScreenUtil.dp2px(12).toFloat()
                    val spannable = SpannableString(content)

                    // 寻找关键字的位置
                    val start = content.lowercase().indexOf(key.lowercase())

                    if (start == -1) {
                        helper.setText(R.id.tv_content, spannable)
                        return@post
                    }

                    val end = start + key.length
                    val span = ForegroundColorSpan(Color.parseColor("#ff4d81"))  // 设置颜色
                    // Colors only the matched range; start and end are indexes into the original
                    // content.
                    spannable.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    val keywordRect = Rect()
                    // Measures the text from the beginning through the keyword, so textItemRect is
                    // the pixel width needed to show the keyword without cutting it.
                    paint.getTextBounds(content, 0, end, keywordRect)
                    val textItemRect = keywordRect.width()
                    // Average pixel width per character of that prefix, used later to turn surplus
                    // pixels into a character count.
                    val averageCharWidth = textItemRect.toFloat() / end

                    // 如果关键字及其之前文字的长度超出布局框的宽度
                    if (textItemRect > tvContent.width) {
                        // 对关键字之后的字段长度进行测量，如果超出布局框则两头省略，没超出则省略开头
                        val hasKeyContent = Rect()
                        // Measures from the keyword to the end of the content; if this fits,
                        // cutting at the start keeps the keyword visible.
                        paint.getTextBounds(content, start, content.length, hasKeyContent)
                        val hasKeyWidth = hasKeyContent.width()
                        if (hasKeyWidth > tvContent.width) {
                            val contents = Rect()
                            paint.getTextBounds(content, 0, content.length, contents)
                            val contentWidthTotal = contents.width()
                            // For example, a 600px text in a 300px view at 15px per character
                            // gives (600 - 300) / 15 / 2 = 10 characters per side, and cut = 12.
                            val averageContentNumber =
                                ((contentWidthTotal.toFloat() - tvContent.width) / averageCharWidth / 2).toInt()
                            // Capping by start and by the characters after end keeps the keyword
                            // in the kept range, since cut never exceeds either. With start 5, end
                            // 8, length 40 and averageContentNumber 10, cut is min(12, 5, 32) = 5
                            // and characters 5 to 35 remain.
                            val cut = minOf(averageContentNumber + 2, start, content.length - end)
                            val contentCharSequence = SpannableStringBuilder("…")
                            // The same number of characters is dropped from both ends, and the
                            // color span from spannable is carried into the kept text.
                            val substring = spannable.subSequence(cut, content.length - cut)
                            contentCharSequence.append(substring)
                            contentCharSequence.append("…")
                            helper.setText(R.id.tv_content, contentCharSequence)
                            return@post
                        } else {
                            // The keyword and the text after it fit, so the view drops text from
                            // the start.
                            tvContent.ellipsize = TextUtils.TruncateAt.START
                        }
                    } else {
                        // The keyword and everything before it fit, so any overflow is cut at the
                        // end.
                        tvContent.ellipsize = TextUtils.TruncateAt.END
                    }
                    helper.setText(R.id.tv_content, spannable)
                } else {
                    helper.setText(R.id.tv_content, "")
                    return@post
                }
            } ?: kotlin.run {
                helper.setText(R.id.tv_content, content)
            }
        }
    }
}
