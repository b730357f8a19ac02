/*
 * Asks the user to verify before going on, in one message dialog. Its text and the screen its
 * button opens depend on showPhone: true opens BindPhoneActivity and false opens AuthNameActivity.
 */
package com.pelvonor.chat.modules.room.widgets

import android.content.Context
import android.content.Intent
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.me.AuthNameActivity
import com.pelvonor.chat.modules.me.BindPhoneActivity
import com.pelvonor.chat.modules.widgets.MessageDialog
import com.pelvonor.chat.refactor.util.resToString

/** The server asked for verification (no_auth): binding a phone when showPhone, else real name. */
class AuthDialog(context: Context) : MessageDialog(context) {

    fun show(showPhone: Boolean) {
        setMessage(resToString(R.string.auth_needed), resToString(if (showPhone) R.string.auth_needed_phone else R.string.auth_needed_name),
            resToString(R.string.go_to_auth)) {
            // Runs inside MessageDialog's button handler, which dismisses the dialog after this
            // starts the screen.
            context.startActivity(Intent(context, if (showPhone) BindPhoneActivity::class.java else AuthNameActivity::class.java))
        }
        show()
    }
}
