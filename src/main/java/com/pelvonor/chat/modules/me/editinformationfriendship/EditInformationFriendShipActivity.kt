package com.pelvonor.chat.modules.me.editinformationfriendship

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.me.EditInformationTextActivity

/** Edits what the user looks for in a friend (extra editor_content out). */
class EditInformationFriendShipActivity : EditInformationTextActivity() {
    override val titleRes = R.string.friendship_needs
    override val inKey = "content"
    override val outKey = "editor_content"
    override val maxLength = 100

    companion object {
        /** Opened from a link: no result is awaited. */
        fun start(context: Context, isRegister: Boolean) {
            context.startActivity(Intent(context, EditInformationFriendShipActivity::class.java).putExtra("isRegister", isRegister))
        }

        /** isRegister: opened from sign-up (kept as extra isRegister). */
        fun start(activity: Activity, isRegister: Boolean, content: String?, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, EditInformationFriendShipActivity::class.java)
                    .putExtra("isRegister", isRegister).putExtra("content", content), requestCode
            )
        }
    }
}
