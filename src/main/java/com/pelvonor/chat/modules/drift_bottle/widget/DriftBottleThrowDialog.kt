/*
 * Reuses the dialog frame with its text box shown. send checks the input, disables the throw
 * button and sends one bottle/throw request. On success without an error code, the dialog closes
 * and the host DriftBottleActivity animates a throw and reloads its data. Both response paths
 * enable the button again.
 */
package com.pelvonor.chat.modules.drift_bottle.widget

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.drift_bottle.DriftBottleActivity
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.utils.ApiUtils
import java.net.URLEncoder

/**
 * Writes a bottle and throws it (bottle/throw with content); the bottle screen then plays the throw
 * and shows the new counts.
 */
class DriftBottleThrowDialog(activity: Activity, isDayTime: Boolean, bg: String?) : DriftBottleDialog(activity, isDayTime, bg) {

    /**
     * The text box comes from the frame's layout and stays hidden until init shows it.
     */
    private val input: EditText = findViewById(R.id.et_content)!!

    init {
        message.setText(R.string.drift_bottle_write)
        input.visibility = View.VISIBLE
        positive.setText(R.string.drift_bottle_throw)
        negative.setText(R.string.cancel)
        negative.visibility = View.VISIBLE
        positive.setOnClickListener { send() }
    }

    private fun send() {
        val content = input.text.toString().trim()
        // Trimmed empty input only shows a toast; no request is sent.
        if (content.isEmpty()) return ToastUtils.showToast(R.string.can_not_be_empty)
        // Disabled until a response arrives, so repeated taps can't send the same bottle twice.
        positive.isEnabled = false
        // The content is URL-encoded as UTF-8: "hi there" becomes "hi+there".
        val url = ApiUtils.getApiMiddle(Apis.BOTTLE_THROW, "&content=" + URLEncoder.encode(content, "UTF-8"))
        val request = JsonObjectRequest(url, null, { response ->
            positive.isEnabled = true
            if (!MySingleton.showErrorCode(activity, response)) {
                dismiss()
                (activity as? DriftBottleActivity)?.let {
                    it.throwOneBottleAnimation()
                    it.initData()
                }
            }
        }, { error ->
            positive.isEnabled = true
            MySingleton.showVolleyError(activity, error)
        })
        // No retries: a retried request could throw the same bottle again.
        request.retryPolicy = DefaultRetryPolicy(5000, 0, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
