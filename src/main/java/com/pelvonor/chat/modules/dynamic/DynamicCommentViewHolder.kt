/*
 * Binds one comment row under a dynamic and lets the user reply to it or delete it. setData must
 * run before any tap, because the listeners set up in init read the lateinit dynamic and comment
 * fields that setData stores. A tap opens an input dialog with a reply hint. Sending builds a
 * query fragment and queues a request on the shared singleton. A successful response is parsed
 * into a Comment and passed to the adapter's addComment. A long press offers a delete item only
 * when the current user created the dynamic or the comment.
 */
package com.pelvonor.chat.modules.dynamic

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.Response
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.databinding.ItemDynamicCommentBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.dynamic.adapter.DynamicCommentAdapter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.widget.BSheetDialog
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.ToastUtils

class DynamicCommentViewHolder(
    val activity: BaseActivity,val adapter: DynamicCommentAdapter,val parent: RecyclerView, val binding: ItemDynamicCommentBinding
) : RecyclerView.ViewHolder(binding.root) {
    private lateinit var dynamic: Dynamic
    /**
     * Row position as given to setData. It is compared with 1 and with comment_list.size, so rows
     * are treated as numbered from 1.
     */
    private var pos = 0
    private lateinit var comment: Comment

    init {
        binding.root.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so no sheet appears when the user
            // owns neither the dynamic nor the comment.
            if (dynamic.created_by_user.uid  != PreferenceManager.getInstance().userId && comment.created_by_user.uid  != PreferenceManager.getInstance().userId){
                return@setOnLongClickListener false
            }
            BSheetDialog.Builder(activity).addItem(1, activity.getString(R.string.delete))
                .setOnItemClickListener(DeleteItemClickListener(this)).build().show()
            true
        }
        binding.root.setOnClickListener {
            // Passes the comment author's uid as the reply target, so sendComment can add a to_uid
            // parameter.
            showInputDialog(dynamic.id.toString(), activity.getString(R.string.reply)+comment.created_by_user.nickname+"：", comment.created_by_user.uid.toString())
        }
    }

    fun setData(dynamic: Dynamic, comment: Comment, pos: Int) {
        // With no likes and several comments, each row's shape comes from its position. For three
        // comments, row 1 gets the top shape, row 2 the flat colour and row 3 the bottom shape. A
        // lone comment instead gets the full shape on the root view.
        if (dynamic.likes.size==0){
            if (dynamic.comment_list.size>1){
                if (pos == dynamic.comment_list.size) {
                    binding.clComment.setBackgroundResource(R.drawable.shape_dynamic_comment_bottom_bg)
                } else if (pos == 1) {
                    binding.clComment.setBackgroundResource(R.drawable.shape_dynamic_comment_top_bg)
                } else {
                    binding.clComment.setBackgroundColor(Color.parseColor("#F8F9FB"))
                }
            }else{
                // Clearing clComment lets the root's rounded background show through.
                binding.clComment.background = null
                binding.root.setBackgroundResource(R.drawable.shape_dynamic_comment_bg)
            }
        }else{
            // When there are likes, only the last row is rounded, and row 1 gets the flat colour
            // like any middle row.
            if (pos == dynamic.comment_list.size) {
                binding.clComment.setBackgroundResource(R.drawable.shape_dynamic_comment_bottom_bg)
            } else {
                binding.clComment.setBackgroundColor(Color.parseColor("#F8F9FB"))
            }
        }
        // Only the first row shows the header with the dynamic's total comment_count.
        if (pos==1){
            binding.tvCount.visibility = View.VISIBLE
            binding.tvCount.text = activity.getString(R.string.comment_reply)+"("+dynamic.comment_count+"）"
        }else{
            binding.tvCount.visibility = View.GONE
        }

        this.dynamic = dynamic
        this.comment = comment
        this.pos = pos
        binding.commentNickname.text = comment.created_by_user.nickname
        binding.commentTime.text = comment.created_at_text
        ImageLoader.displayImage(binding.commentAvatar.context, comment.created_by_user.avatar, binding.commentAvatar)

        if (comment.to_user != null) {
            // The prefix "回复" is two characters long, so both spans cover the nickname from index
            // 2. For a nickname of "Ann", that is indices 2 to 5, end exclusive.
            val spanString = SpannableString("回复" + comment.to_user.nickname + ":" + comment.content)
            spanString.setSpan(
                StyleSpan(Typeface.BOLD), 2, 2 + comment.to_user.nickname.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spanString.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        activity.resources,
                        R.color.dynamic_item_comment_content_to_user_text_color,
                        null
                    )
                ),
                2,
                2 + comment.to_user.nickname.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.commentContent.text = spanString
        } else {
            binding.commentContent.text = comment.content
        }
    }

    private fun showInputDialog(dynamicId: String, hint: String, dynamicReplyId: String) {
        val customInputTextDialog = CustomInputTextDialog(activity)
        customInputTextDialog.setHint(hint)
        customInputTextDialog.setOnSendListener(object : CustomInputTextDialog.OnSendListener {
            override fun onDismiss() {

            }

            override fun onSend(dialog: CustomInputTextDialog?, text: CharSequence?) {
                val commentContent = text.toString()
                // Empty input sends nothing, and the dialog gives no feedback.
                if (commentContent.isNotEmpty()) {
                    sendComment(dynamicId, commentContent, dynamicReplyId)
                }
            }
        })
        customInputTextDialog.show()
    }

    private fun sendComment(dynamicId: String, commentContent: String, dynamicReplyId: String) {
        // The content is URL-encoded as UTF-8, so characters such as & or spaces cannot break the
        // query into extra parameters. The id values are inserted as they are.
        var apiCreateUrl =
            "&created_in=dynamic&created_in_id=$dynamicId&content=${java.net.URLEncoder.encode(commentContent, "UTF-8")}"
        // The to_uid parameter is added only when a reply target is given.
        if (dynamicReplyId.isNotEmpty()) {
            apiCreateUrl = "$apiCreateUrl&to_uid=$dynamicReplyId"
        }
        val request = JsonObjectRequest(ApiUtils.getApiCommentCreate(apiCreateUrl), null,
            Response.Listener { response ->
                try {
                    // showErrorCode returning false counts as success. The success toast is shown
                    // before parsing, and a parse failure is caught and only printed.
                    if (!MySingleton.showErrorCode(activity, response)) {
                        ToastUtils.getInstance().showToast(activity, activity.getString(R.string.send_success2))
                        val comment: Comment = JSON.parseObject(response.toString(), Comment::class.java)
                        adapter.addComment(comment)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener {
                // Any network or server error reported by the queue ends here with a failure
                // toast.
                ToastUtils.getInstance().showToast(activity, activity.getString(R.string.send_failed))
            })
        // 5000 ms initial timeout, no retries, backoff multiplier 1.
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
        // Enqueueing returns at once, and the listeners above run later when the response arrives.
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
