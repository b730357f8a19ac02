/*
 * Binds chats from a search to rows that show the other party's avatar and nickname, an online dot
 * and the plain message content. The first match of the keyword in the nickname is colored,
 * ignoring case. Unlike the chat-record adapter it does no measuring or ellipsizing, and the
 * content line is set directly.
 */
package com.pelvonor.chat.modules.search.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import com.pelvonor.chat.refactor.util.ImageLoader

class SearchContactsAdapter :
        BaseQuickAdapter<Chat, BaseViewHolder>(R.layout.item_search_contacts) {
    /**
     * Term to highlight in nicknames; when null the nickname is shown unchanged.
     */
    var keyword: String? = null
    override fun convert(helper: BaseViewHolder?, item: Chat?) {
        if (helper == null || item == null) return
        val view = helper.getView<ImageFilterView>(R.id.avatar)
        // For the signed-in user's own records the row shows the to_ fields instead of the
        // record's own avatar and nickname.
        if (item.uid == PreferenceManager.getInstance().userId.toString()) {
            ImageLoader.displayImage(view.context, item.to_avatar, view)
            keyword?.let {
                if (item.to_nickname.isNotEmpty()) {
                    val str = SpannableString(item.to_nickname)
                    // Matching ignores case and colors only the first match; with no match the
                    // nickname is still set, with no color span.
                    val start = item.to_nickname.lowercase().indexOf(keyword!!.lowercase())
                    if (start != -1) {
                        val end = start + keyword!!.length
                        val span = ForegroundColorSpan(Color.parseColor("#ff4d81"))
                        str.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    helper.setText(R.id.nickname, str)
                } else {
                    // An empty nickname leaves the field blank and no search is made.
                    helper.setText(R.id.nickname, "")
                }
            } ?: kotlin.run {
                helper.setText(R.id.nickname, item.to_nickname)
            }
        } else {
            ImageLoader.displayImage(view.context, item.avatar, view)
            keyword?.let {
                if (item.nickname.isNotEmpty()) {
                    val spanStr = SpannableString(item.nickname)
                    val start = item.nickname.lowercase().indexOf(keyword!!.lowercase())
                    if (start != -1) {
                        val end = start + keyword!!.length
                        val span = ForegroundColorSpan(Color.parseColor("#ff4d81"))
                        spanStr.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    helper.setText(R.id.nickname, spanStr)
                } else {
                    helper.setText(R.id.nickname, "")
                }
            } ?: kotlin.run {
                helper.setText(R.id.nickname, item.nickname)
            }
        }
        // The dot shows only when is_online is exactly 1; any other value hides it.
        if (item.is_online == 1) {
            helper.setVisible(R.id.dot, true)
        } else {
            helper.setVisible(R.id.dot, false)
        }
        // tv_content is cleared when the chat carries no content.
        helper.setText(R.id.tv_content, item.data?.content ?: "")
    }

}
