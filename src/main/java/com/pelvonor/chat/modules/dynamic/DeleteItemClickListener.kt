package com.pelvonor.chat.modules.dynamic

import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.utils.DeleteDynamicCommentUtil

/**
 * The delete sheet of a comment row on the detail screen: item 1 deletes the row's comment on the
 * server, then from the list, and tells the feed (dynamic_comment_event_delete).
 */
class DeleteItemClickListener(private val holder: DynamicCommentViewHolder) : (Int) -> Unit {

    override fun invoke(itemId: Int) {
        val dynamic = holder.adapter.dynamic ?: return
        val comment = holder.adapter.commentAt(holder.adapterPosition) ?: return
        if (itemId == 1) {
            DeleteDynamicCommentUtil.deleteComment(holder.activity, dynamic.id.toString(), comment.id) {
                holder.adapter.removeComment(comment)
                comment.setDynamicId(dynamic.id)
                LiveDataBus.get().with("dynamic_comment_event_delete", Comment::class.java).postValue(comment)
            }
        }
    }
}
