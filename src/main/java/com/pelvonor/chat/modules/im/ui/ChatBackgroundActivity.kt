/*
 * Shows the picked photo at once as a preview, then uploads it and saves the returned file name
 * with a second request. The save request starts only after the upload succeeds. The loading popup
 * covers both requests and is hidden when either one ends. A failure at either step shows a toast
 * and leaves the screen open.
 */
package com.pelvonor.chat.modules.im.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker

/**
 * Sets the room background (extra type "speek"): a picked image is uploaded and saved as
 * room_background (user/update), then the screen closes with RESULT_OK.
 */
class ChatBackgroundActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_background)
        findViewById<TextView>(R.id.title).setText(R.string.room_background)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtn).visibility = View.GONE
        findViewById<View>(R.id.btn_pick).setOnClickListener {
            // Only the first picked item is used; an empty pick does nothing.
            AppHelper.pickPhotos(this, 1, true, false, AndroidImagePicker.OnImagePickCompleteListener { items, _ ->
                items.firstOrNull()?.let { upload(it.path) }
            })
        }
    }

    private fun upload(path: String) {
        // The local file is shown before any request has finished.
        ImageLoader.displayImage(this, path, findViewById<ImageView>(R.id.iv_background))
        PopLoading.setText(getString(R.string.pop_is_uploading)).show(this)
        UploadFileUtil.newUploadTask().addFile(path).start { result ->
            val name = result?.data?.firstOrNull()
            // The first name the upload returns is the one saved; a null result, missing data or
            // an empty list all end here.
            if (name == null) {
                PopLoading.hide()
                ToastUtils.showToast(getString(R.string.save_error))
                return@start
            }
            Requester.post("user/update", javaClass.name).addParam("room_background", name).start {
                PopLoading.hide()
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    // RESULT_OK tells the caller the background was saved; any other error code
                    // keeps the screen open so the user can try again.
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ToastUtils.showToast(getString(R.string.save_error))
                }
            }
        }
    }
}
