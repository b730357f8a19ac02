/*
 * Binds one comment row of a dynamic's comment list and handles taps on it. setData must run
 * before any click, because every handler reads the lateinit dynamic and comment it stores. A tap
 * opens an input dialog whose text is sent as a new comment by a network request. A success adds
 * the returned comment to the adapter, calls commentAction(true) and posts it on the LiveDataBus.
 * A long press, open only to the dynamic's owner or the comment's author, offers deletion, which
 * removes the row, calls commentAction(false) and posts the deleted comment.
 */
package com.pelvonor.chat.modules.dynamic.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.VolleyError
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.databinding.ItemDynamicCommentBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.getDp
import com.pelvonor.chat.refactor.widget.BSheetDialog
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.DeleteDynamicCommentUtil

import org.json.JSONObject

class DynamicVideoCommentViewHolder(
    val activity: Activity,
    val adapter: DynamicVideoCommentAdapter,
    val binding: ItemDynamicCommentBinding,
    private val commentAction: (Boolean) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Assigned in setData; a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var comment: Comment
    private lateinit var dynamic: Dynamic
    private var pos = 0

    init {
        binding.clComment.setOnLongClickListener {
            onCommentLongClick(it)
        }
        binding.clComment.setOnClickListener {
            onCommentClick(it)
        }
        // Opens the homepage only when the comment has a creator, passing that creator's uid under
        // the "uid" extra.
        binding.commentAvatar.onClick {

            if (comment.created_by_user != null) {

                val intent = (Intent(activity, HomepageActivity::class.java))
                intent.putExtra(
                    "uid", comment.created_by_user?.uid
                )
                activity.startActivity(intent)
            }

        }
    }

    private fun onCommentLongClick(view: View): Boolean {
        // Deletion is offered only when the current user owns the dynamic or wrote the comment.
        // Returning false leaves the long press unconsumed, so the ordinary click handling can
        // still run on release.
        if (dynamic.created_by_user.uid != PreferenceManager.getInstance().userId && comment.created_by_user?.uid != PreferenceManager.getInstance().userId) {
            return false
        }
        // The sheet has one item with id 1, and the listener acts only on that id.
        val sheetDialog = BSheetDialog.Builder(activity)
            .addItem(1, R.string.delete)
            .setOnItemClickListener { itemId: Int ->
                if (itemId == 1) {
                    // The trailing lambda is the completion callback for the delete. It removes
                    // this row, reports the removal through commentAction(false) and broadcasts
                    // the deleted comment under "dynamic_comment_event_delete".
                    DeleteDynamicCommentUtil.deleteComment(
                        activity,
                        dynamic.id.toString(),
                        comment.id
                    ) {
                        // The holder's current adapter position is used, since earlier removals
                        // may have shifted it since the last bind.
                        val currentPos = adapterPosition
                        // NO_POSITION means the holder no longer maps to an item, for example
                        // after it was detached, so nothing is removed.
                        if (currentPos != RecyclerView.NO_POSITION) {
                            adapter.remove(currentPos)
                        }
                        commentAction(false)
                        LiveDataBus.get().with("dynamic_comment_event_delete", Comment::class.java)
                            .postValue(
                                comment
                            )
                    }
                }
            }
            .build()
        sheetDialog.show()
        return true
    }

    private fun onCommentClick(view: View) {
        // The hint addresses the comment's author, with an empty nickname when there is no
        // creator. The reply target passed on is that author's uid as a string.
        showInputDialog(
            dynamic.id.toString(),
            "回复@${comment.created_by_user?.nickname ?: ""}：",
            "${comment.created_by_user?.uid}"
        )
    }

    private fun showInputDialog(
        dynamicId: String,
        hint: String,
        dynamicReplyId: String,

        ) {
        val inputTextDialog = CustomInputTextDialog(activity)
        inputTextDialog.setHint(hint)
        inputTextDialog.setOnSendListener(object :
            CustomInputTextDialog.OnSendListener {
            override fun onSend(inputTextDialog: CustomInputTextDialog?, content: CharSequence) {
                // An empty input sends nothing, while whitespace-only text is not empty and is
                // sent.
                if (content.toString().isNotEmpty()) {
                    sendComment(dynamicId, content.toString(), dynamicReplyId)
                }
            }

            // Dismissing the dialog needs no cleanup here.
            override fun onDismiss() {
            }
        })
        inputTextDialog.show()
    }

    fun setData(dynamic: Dynamic, comment: Comment, pos: Int) {
        binding.tvCount.visibility = View.GONE
        this.dynamic = dynamic
        this.comment = comment
        this.pos = pos
        // The cast requires the row's parent to be a LinearLayout. The margin is reset on every
        // bind, so a recycled view always gets a 16dp start margin.
        val params = binding.clComment.layoutParams as LinearLayout.LayoutParams
        params.marginStart = 16.getDp()
        binding.clComment.layoutParams = params
        binding.commentNickname.text = comment.created_by_user?.nickname
        binding.commentTime.text = comment.created_at_text
        comment.created_by_user?.avatar?.let {
            // The avatar is loaded only when the creator has one, at a 168 by 168 size.
            ImageLoader.displayImage(activity, it, binding.commentAvatar, 168, 168)
        }
        setContent(binding.commentContent, comment.content ?: "")
    }

    private fun setContent(textview: TextView, content: String) {
        //评论回复
        if (comment.to_user != null) {
            // The prefix "评论回复" is four characters long, so the nickname starts at index 4. For
            // nickname "Amy" the bold and colour spans cover indices 4 to 7, and the colon and
            // content stay plain. A null nickname is concatenated as "null" while the span length
            // falls to 0.
            val str = "评论回复" + comment.to_user?.nickname + ":" + content
            val str1 = SpannableString(str)
            str1.setSpan(
                StyleSpan(Typeface.BOLD),
                4,
                4 + (comment.to_user?.nickname?.length ?: 0),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val textColor = ForegroundColorSpan(
                ResourcesCompat.getColor(
                    activity.resources, R.color.dynamic_item_comment_content_to_user_text_color, null
                )
            )
            str1.setSpan(
                textColor,
                4,
                4 + (comment.to_user?.nickname?.length ?: 0),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textview.text = str1
        } else {
            textview.text = content
        }
    }

    private fun sendComment(
        dynamicId: String,
        commentContent: String,
        dynamicReplyId: String,
    ) {
        // Only the content is URL-encoded as UTF-8; dynamicId and the reply uid are appended as
        // they are.
        var msg =
            "&created_in=dynamic&created_in_id=" + dynamicId + "&content=" + java.net.URLEncoder.encode(commentContent, "UTF-8")
        // The to_uid parameter is added only for a non-empty reply target.
        if (dynamicReplyId.isNotEmpty()) {
            msg += "&to_uid=$dynamicReplyId"
        }
        val url = ApiUtils.getApiCommentCreate(
            msg,

            )
        val jsObjRequest = JsonObjectRequest(
            url,
            null,
            { response -> handleCommentResponse(response) }, { error -> handleCommentError(error) })
        // The request has a 5000 ms timeout. It is not retried, since creating a comment is not
        // idempotent.
        jsObjRequest.retryPolicy = DefaultRetryPolicy(
            5000, 0, 1.0f
        )

        MySingleton.getInstance().addToRequestQueue(jsObjRequest)

    }

    private fun handleCommentResponse(response: JSONObject?) {
        try {
            // When showErrorCode returns true, handling stops before the success toast.
            if (MySingleton.showErrorCode(activity, response)) return
            ToastUtils.showToast("发送成功")
            val commentJson = response.toString()
            // The whole response body is parsed as a Comment. If parsing yields null, nothing is
            // added to the adapter, but commentAction(true) and the bus post still run, posting
            // null.
            val createComment = JSONUtil.fromJSON(commentJson, Comment::class.java)
            if (createComment != null) {
                adapter.addComment(createComment)
            }
            commentAction(true)
            LiveDataBus.get().with("dynamic_comment_event", Comment::class.java)
                .postValue(
                    createComment
                )
        } catch (e: Exception) {
            // Any exception while handling the response is only printed, so the user sees no
            // error.
            e.printStackTrace()
        }
    }

    private fun handleCommentError(error: VolleyError) {
        // Every failure shows the same retry toast, and the error itself is not inspected.
        ToastUtils.showToast("发送失败，请重试")
    }
}
