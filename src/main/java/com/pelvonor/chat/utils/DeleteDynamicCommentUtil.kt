/*
 * Sends a delete request for a comment on a dynamic through the shared request queue and reports
 * success to the caller.
 */
package com.pelvonor.chat.utils

import android.app.Activity
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.http.MySingleton

/**
 * Deletes a comment of a dynamic on the server.
 */
object DeleteDynamicCommentUtil {

    fun deleteComment(activity: Activity, dynamicId: String, commentId: Int, onDeleted: () -> Unit) {
        val url = ApiUtils.getApiCommentDelete("&created_in=dynamic&created_in_id=$dynamicId&id=$commentId")
        MySingleton.getInstance().addToRequestQueue(JsonObjectRequest(url, null, { response ->
            if (!MySingleton.showErrorCode(activity, response)) {
                onDeleted()
            }
        }, { error -> MySingleton.showVolleyError(activity, error) }))
    }
}
