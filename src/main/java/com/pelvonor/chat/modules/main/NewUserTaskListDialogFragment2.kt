/*
 * A message dialog titled with the new-user task string. Its text is filled in once user/info
 * returns the current task.
 */
package com.pelvonor.chat.modules.main

import androidx.core.text.HtmlCompat
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.widgets.MessageDialogFragment
import com.pelvonor.chat.refactor.util.resToString
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/** The new-user task list: the task the user is on (user/info new_user_task_info). */
class NewUserTaskListDialogFragment2 : MessageDialogFragment(resToString(R.string.new_user_task), null) {

    override fun initView() {
        super.initView()
        // The request is sent when the view is set up. A failed request changes nothing, because
        // its error handler is empty.
        MySingleton.getInstance().addToRequestQueue(JsonObjectRequest(ApiUtils.getApiUserInfo("new_user_task_info&task_v=1"), null, { response ->
            val task = JSONUtil.fromJSON(response.optString("new_user_task_info"), NewUserTask::class.java)
            // isAdded guards against an answer that arrives after the dialog closed. The task
            // title is HTML and is rendered in compact mode.
            if (task != null && isAdded) {
                binding.tvPopText.text = HtmlCompat.fromHtml(task.title, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        }, { }))
    }
}
