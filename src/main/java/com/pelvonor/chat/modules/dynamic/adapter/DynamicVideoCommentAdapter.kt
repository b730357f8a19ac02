/*
 * Lists the comments of one Dynamic and keeps its comment_count in step with local adds and
 * removes. setDynamicReal replaces the list, addAll appends a further batch, and addComment and
 * remove change single entries. Each holder gets the activity, this adapter and commentAction.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.databinding.ItemDynamicCommentBinding
import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.refactor.base.onClick

class DynamicVideoCommentAdapter(
    private val activity: Activity,
    private val commentAction: (boolean: Boolean) -> Unit
) : RecyclerView.Adapter<DynamicVideoCommentViewHolder>() {

    private var dynamic: Dynamic? = null
    private val dynamicCommentList = ArrayList<Comment>()

    fun getActivity() = activity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DynamicVideoCommentViewHolder {
        return DynamicVideoCommentViewHolder(
            activity,
            this,
            ItemDynamicCommentBinding.inflate(LayoutInflater.from(activity), parent, false),
            commentAction
        )
    }

    override fun onBindViewHolder(holder: DynamicVideoCommentViewHolder, position: Int) {
        // Throws a NullPointerException if comments exist while dynamic is null, e.g. after
        // addComment before either setter.
        holder.setData(dynamic!!, dynamicCommentList[position], position)
        holder.binding.root.onClick {  }
    }

    override fun getItemCount() = dynamicCommentList.size

    fun setDynamicReal(dynamic: Dynamic) {
        this.dynamic = dynamic
        dynamicCommentList.clear()
        if (dynamic.comment_list != null && dynamic.comment_list.isNotEmpty()) {
            dynamicCommentList.addAll(dynamic.comment_list)
        }
        notifyDataSetChanged()
    }

    fun addAll(dynamic: Dynamic) {
        this.dynamic = dynamic
        // Refreshes row 0 with the new Dynamic before the appended range is inserted.
        notifyItemChanged(0)
        if (dynamic.comment_list != null && dynamic.comment_list.isNotEmpty()) {
            // Taken before the add so the range starts at the old end; 5 existing plus 3 new gives
            // notifyItemRangeInserted(5, 3).
            val positionStart = itemCount
            dynamicCommentList.addAll(dynamic.comment_list)
            notifyItemRangeInserted(positionStart, dynamic.comment_list.size)
        }
    }

    fun remove(pos: Int) {
        dynamic?.let {
            it.comment_count -= 1
        }
        // Removes only when pos is a valid index; an out-of-range pos removes nothing even though
        // comment_count was already lowered.
        for (i in dynamicCommentList.size-1 downTo 0) {
            if (i == pos) {
                dynamicCommentList.removeAt(pos)
                notifyItemRemoved(pos)
                break
            }
        }
    }

    fun addComment(comment: Comment) {
        dynamic?.let {
            it.comment_count+=1
        }
        dynamicCommentList.add(comment)
        // The new comment goes at the end, followed by a full refresh.
        notifyDataSetChanged()
    }
}
