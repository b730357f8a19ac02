/*
 * A MessageDialogFragment that takes its title and text from the pop and has a reply button, which
 * opens ChatActivity with the caller's from_uid. show is the entry point.
 */
package com.pelvonor.chat.modules.popWindows.incomingCall

import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.popWindows.PopBean
import com.pelvonor.chat.modules.widgets.MessageDialogFragment
import com.pelvonor.chat.refactor.util.resToString

/** An "IncomingCall" server pop: who calls; its button opens the chat with the caller. */
class IncomingCallDialog(data: PopBean = PopBean()) : MessageDialogFragment(data.title, data.text, resToString(R.string.reply)) {

    init {
        // When the fragment is detached, context is null and the tap does nothing; a missing
        // from_uid becomes an empty string.
        onButton = { context?.let { ChatActivity.toChat(it, data.from_uid ?: "") } }
    }

    companion object {
        fun show(manager: FragmentManager, data: PopBean) = IncomingCallDialog(data).show(manager, "IncomingCallDialog")
    }
}
