/*
 * Shows a dialog-styled activity that lists the comments on one dynamic and lets the user post a
 * new one. showDialog passes the dynamic as a JSON string. initView parses it to fill the adapter
 * and dynamicId, then loadData fetches page 1 and later pages as the list scrolls. Typing happens
 * in a separate CustomInputTextDialog, whose send callback calls sendComment. After every load,
 * send or adapter callback, setCount refreshes the title count and empty image, and it opens the
 * input dialog when the adapter is empty.
 */
package com.pelvonor.chat.modules.dynamic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.Response
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.BaseKeyBoardDialogActivity
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.customview.dialog.CustomInputTextDialog
import com.pelvonor.chat.databinding.DialogDynamicVideoCommentBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.Comment
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.dynamic.adapter.DynamicVideoCommentAdapter
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.ApiUtils
import java.net.URLEncoder

class DynamicVideoCommentDialog : BaseKeyBoardDialogActivity<DialogDynamicVideoCommentBinding>() {

    companion object {

        const val DYNAMIC = "dynamic"

        /**
         * The dynamic argument must be a JSON-serialized Dynamic. initView reads it back under the
         * DYNAMIC key.
         */
        fun showDialog(context: Context, dynamic: String) {
            val intent = Intent(context, DynamicVideoCommentDialog::class.java)
            intent.putExtra(DYNAMIC, dynamic)
            context.startActivity(intent)
        }
    }

    /**
     * Page sent to the view API, starting at 1. It is incremented before each load-more request
     * and decremented if that request fails, so the next scroll asks for the same page again.
     */
    private var page = 1
    private var dynamicId = ""
    /**
     * Added as to_uid to the create request only when it is not empty.
     */
    private var dynamicReplyId = ""
    /**
     * The adapter calls back into setCount so the title count and empty image follow its changes.
     */
    private val dynamicAdapter = DynamicVideoCommentAdapter(this) {
        setCount()
    }

    override fun initBinding() {
        super.initBinding()
        setBinding(DialogDynamicVideoCommentBinding.inflate(layoutInflater))
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        binding.rcComment.adapter = dynamicAdapter
        binding.rcComment.layoutManager = LinearLayoutManager(binding.rcComment.context)

        initListener()
        binding.tvSend.text = "发送"
        binding.etInput.hint = "说点什么"
        // A tap on the root outside the content area closes the activity.
        binding.root.onClick {
            this@DynamicVideoCommentDialog.finish()
        }
        // Swallow clicks on the content so they don't reach the root's close handler
        binding.clContent.onClick { }
        try {
            // A missing extra falls back to "{}". A parse failure is caught and logged, which
            // leaves dynamicId empty, and loadData still runs with an empty id.
            val dynamic = JSONUtil.fromJSON(intent.getStringExtra(DYNAMIC) ?: "{}", Dynamic::class.java)
            dynamic?.let {
                dynamicAdapter.setDynamicReal(it)
                dynamicId = it.id.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.ivCancel.onClick {
            this@DynamicVideoCommentDialog.finish()
        }
        // The draft lives on CustomInputTextDialog, so text left unsent there is shown here and
        // the send button is enabled.
        if (CustomInputTextDialog.draft.isNotBlank()) { //如果有草稿 显示到输入框上
            binding.etInput.setText(CustomInputTextDialog.draft)
            binding.tvSend.isEnabled = true
        }
        binding.rcComment.setOnLoaMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        val request = JsonObjectRequest(
            ApiUtils.getApiDynamicView("&id=${dynamicId}&page=${page}"), null,
            Response.Listener { response ->
                if (!MySingleton.showErrorCode(this@DynamicVideoCommentDialog, response)) {
                    var status = LoadMoreRecyclerView.Status.STATUS_NORMAL
                    val dynamic = com.pelvonor.chat.utils.JSONUtil.fromJSON(response, Dynamic::class.java)
                    // Page 1 replaces whatever the adapter held, including the dynamic taken from
                    // the intent. Later pages append to it.
                    if (page == 1) {
                        dynamicAdapter.setDynamicReal(dynamic)
                    } else {
                        dynamicAdapter.addAll(dynamic)
                    }

                    // Paging stops when a page returns no comments. It also stops when page 1
                    // returns fewer than 20; for example, 12 comments on page 1 means there is
                    // nothing more. The !! on the next branch is reached only when the list is
                    // non-empty.
                    if (dynamic?.comment_list.isNullOrEmpty()) {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    } else if (page == 1 && dynamic?.comment_list?.size!! < 20) {
                        status = LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    }
                    binding.rcComment.setStatus(status)
                    dynamicAdapter.notifyDataSetChanged()
                } else {
                    // When the server reports an error code, a failed first page closes the
                    // activity and a failed later page rolls page back.
                    if (page == 1) {
                        finish()
                    }
                    if (page > 1) {
                        page--
                    }
                }
                // Runs on every path so the list leaves its loading state.
                binding.rcComment.loadingComplete()
                setCount()
            },
            Response.ErrorListener { error ->
                MySingleton.showVolleyError(this@DynamicVideoCommentDialog, error)
                if (page > 1) {
                    page--
                }
                binding.rcComment.loadingComplete()
                setCount()
            }
        )
        // Reads use a 5000 ms timeout with 3 retries. The send request sets 0 retries, so the
        // queue never resends a comment on its own.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    private fun setCount() {
        if (dynamicAdapter.itemCount > 0) {
            binding.tvTitle.text = "评论（${dynamicAdapter.itemCount}）"
            binding.ivEmpty.visibility = View.GONE
        } else {
            binding.tvTitle.text = "评论"
            binding.ivEmpty.visibility = View.VISIBLE
            // The 200 ms delay can outlive the activity, for example after a failed page 1 calls
            // finish and then setCount. The isFinishing and isDestroyed check keeps the dialog
            // from opening on a closing activity.
            binding.etInput.postDelayed({
                if (!isFinishing && !isDestroyed) {
                    showInputDialog()
                }
            }, 200)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the draft each time the activity returns to the foreground, because the input
        // dialog may have changed it.
        if (CustomInputTextDialog.draft.isNotBlank()) { //如果有草稿 显示到输入框上
            binding.etInput.setText(CustomInputTextDialog.draft)
            binding.tvSend.isEnabled = true
        }
    }

    private fun initListener() {
        binding.etInput.setOnClickListener { showInputDialog() }
        binding.btnEmoticon.setOnClickListener { showInputDialog() }
        binding.tvSend.setOnClickListener { showInputDialog() }
    }

    private fun showInputDialog() {
        val dialog = CustomInputTextDialog(this@DynamicVideoCommentDialog)
        // vBg dims the list while the input dialog is open. onDismiss hides it again.
        binding.vBg.visibility = View.VISIBLE
        dialog.setOnSendListener(object :
            CustomInputTextDialog.OnSendListener {
            override fun onSend(inputTextDialog: CustomInputTextDialog, content: CharSequence) {
                // Empty input sends nothing.
                if (content.toString().isNotEmpty()) {
                    sendComment(content.toString())
                }
            }

            override fun onDismiss() {
                binding.vBg.visibility = View.GONE
            }
        })
        dialog.show()
    }

    //发送评论
    private fun sendComment(comment_content: String) {
        // The content is URL-encoded as UTF-8 so that characters such as & or spaces cannot break
        // the query. For example, "a&b" becomes "a%26b".
        var url = "&created_in=dynamic&created_in_id=${dynamicId}&content=${URLEncoder.encode(comment_content, "UTF-8")}"
        if (dynamicReplyId.isNotEmpty()) {
            url += "&to_uid=${dynamicReplyId}"
        }
        val request = JsonObjectRequest(
            ApiUtils.getApiCommentCreate(url), null,
            Response.Listener { response ->
                try {
                    if (!MySingleton.showErrorCode(this@DynamicVideoCommentDialog, response)) {
                        ToastUtils.showToast("发送成功")

                        val jsonStr = response.toString()
                        val comment = JSONUtil.fromJSON(jsonStr, Comment::class.java)
                        if (comment != null) {
                            if (dynamicId.isNotEmpty()) {
                                // dynamicId holds the number's string form. A non-numeric value
                                // makes toInt throw, and the surrounding catch logs it.
                                comment.setDynamicId(dynamicId.toInt())
                            }
                            // The comment is posted on "dynamic_comment_event" so observers
                            // elsewhere receive it, and then it is added to this list.
                            LiveDataBus.get().with("dynamic_comment_event", Comment::class.java).postValue(comment)
                            dynamicAdapter.addComment(comment)
                        }
                        setCount()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { _ ->
                ToastUtils.showToast("发送失败，请重试")
            }
        )
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1.0f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

}
