package com.pelvonor.chat.modules.firstrecharge

import android.content.Context
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.MessageDialog
import com.pelvonor.chat.refactor.util.resToString

/** The new-user gift shown on arrival after login (user/info new_user_gift_alert). */
class NewUserGiftDialog(context: Context) : MessageDialog(context) {

    fun setContent(content: String) {
        setMessage(resToString(R.string.new_user_gift), content)
    }
}
