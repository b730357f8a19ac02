/*
 * Keeps one dynamic as its whole data set. Position 0 binds the dynamic with a DynamicViewHolder,
 * and each later position binds comment_list[position - 1]. The comment methods change that list
 * and the dynamic's comment_count in place, then redraw everything. Until a dynamic is set, the
 * list is empty and these changes do nothing.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.databinding.ItemDynamicBinding
import com.pelvonor.chat.databinding.ItemDynamicCommentBinding
import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.dynamic.DynamicCommentViewHolder

/**
 * The detail screen's list: the dynamic itself at position 0, then its comments (the dynamic's
 * comment_list) at positions 1..n.
 */
class DynamicCommentAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning this directly does not notify the list; setDynamicReal does.
     */
    var dynamic: Dynamic? = null

    fun setDynamicReal(dynamic: Dynamic) {
        this.dynamic = dynamic
        notifyDataSetChanged()
    }

    /** A later page of comments. */
    fun addComments(comments: List<Comment>) {
        // Unlike addComment, this leaves comment_count unchanged for paged-in comments.
        dynamic?.comment_list?.addAll(comments)
        notifyDataSetChanged()
    }

    fun addComment(comment: Comment) {
        val dynamic = dynamic ?: return
        dynamic.comment_list.add(comment)
        dynamic.comment_count += 1
        notifyDataSetChanged()
    }

    fun removeComment(comment: Comment) {
        val dynamic = dynamic ?: return
        // The count drops only when the comment was in the list, so removing the same comment
        // twice lowers it once.
        if (dynamic.comment_list.remove(comment)) {
            dynamic.comment_count -= 1
            notifyDataSetChanged()
        }
    }

    /**
     * Maps a list position to its comment; position 0, or a position past the end, gives null.
     */
    fun commentAt(position: Int): Comment? = dynamic?.comment_list?.getOrNull(position - 1)

    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        return if (viewType == 0) {
            DynamicViewHolder(activity, parent as RecyclerView, ItemDynamicBinding.inflate(inflater, parent, false))
        } else {
            DynamicCommentViewHolder(activity, this, parent as RecyclerView, ItemDynamicCommentBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * For example, 3 comments give 4 rows; no dynamic gives 0.
     */
    override fun getItemCount() = dynamic?.let { it.comment_list.size + 1 } ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dynamic = dynamic ?: return
        if (holder is DynamicViewHolder) {
            holder.setData(dynamic, position)
            // The divider line under the dynamic row is hidden on this screen.
            holder.setShowLine(false)
        } else if (holder is DynamicCommentViewHolder) {
            holder.setData(dynamic, dynamic.comment_list[position - 1], position)
        }
    }
}
