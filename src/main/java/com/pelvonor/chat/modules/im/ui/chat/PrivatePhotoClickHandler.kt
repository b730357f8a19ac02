/*
 * Acts on the choice made in the chat screen's private-photo prompt: -1 runs the inherited back
 * handling and closes the activity, 0 logs a click and opens the first private photo in a viewer,
 * and any other value only resets detainShowing.
 */
package com.pelvonor.chat.modules.im.ui.chat

import android.content.Intent

import com.pelvonor.chat.modules.me.PrivatePhotoViewerActivity
import com.pelvonor.chat.refactor.model.ChatBack
import com.pelvonor.chat.refactor.util.UploadActionUtils

class PrivatePhotoClickHandler(
    private val activity: ChatActivity,
    private val dataList: ArrayList<ChatBack.Data.PrivatePhoto.ImageData>,
    // Runs the activity's inherited back handling, bypassing its own onBackPressed override.
    private val superOnBackPressed: () -> Unit
) : (Int) -> Unit {

    override fun invoke(which: Int) {
        when (which) {
            -1 -> {
                superOnBackPressed()
                activity.closeActivity()
            }
            0 -> {
                UploadActionUtils.addAction("chat:back_photo_see#${activity.uid}", "私聊-返回-私照挽回弹窗-去看看", "click")
                // This reads dataList[0], so the list must not be empty when 0 is chosen.
                activity.startActivity(
                    Intent(
                        activity,
                        PrivatePhotoViewerActivity::class.java
                    ).putExtra(
                        "id",
                        dataList[0].filenameId
                    )
                )
            }
        }

        activity.detainShowing = false
    }
}
