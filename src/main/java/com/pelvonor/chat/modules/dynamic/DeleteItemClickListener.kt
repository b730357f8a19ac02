package com.pelvonor.chat.modules.dynamic

import com.pelvonor.chat.utils.DeleteDynamicCommentUtil

/**
 * The delete sheet of a comment row on the detail screen: item 1 deletes the row's comment on the
 * server, then from the list. The feed row takes the new count when the detail hands its dynamic
 * back (no dynamic_comment_event_delete: the detail's own header row would count it twice).
 */
class DeleteItemClickListener(private val holder: DynamicCommentViewHolder) : (Int) -> Unit {

    override fun invoke(itemId: Int) {
        val dynamic = holder.adapter.dynamic ?: return
        val comment = holder.adapter.commentAt(holder.adapterPosition) ?: return
        if (itemId == 1) {
            DeleteDynamicCommentUtil.deleteComment(holder.activity, dynamic.id.toString(), comment.id) {
                holder.adapter.removeComment(comment)
            }
        }
    }
}
