/*
 * Passes the teenager_mode and teenager_mode_tips strings, read through resToString, to setMessage
 * when the dialog is constructed.
 */
package com.pelvonor.chat.modules.me.teenager

import android.content.Context
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.MessageDialog
import com.pelvonor.chat.refactor.util.resToString

/** Tells about teenager mode. */
class TeenagerDialog(context: Context) : MessageDialog(context) {

    init {
        setMessage(resToString(R.string.teenager_mode), resToString(R.string.teenager_mode_tips))
    }
}
