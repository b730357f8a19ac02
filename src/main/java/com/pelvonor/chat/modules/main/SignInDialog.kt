package com.pelvonor.chat.modules.main

import androidx.fragment.app.FragmentManager
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.MessageDialogFragment
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.resToString

/** The home chain's daily check-in popup ("CheckIn"): its button checks in; dismiss runs when it closes. */
class SignInDialog : MessageDialogFragment(resToString(R.string.sign_in_title), resToString(R.string.sign_in_text), resToString(R.string.sign_in_button),
    { Requester.post(Apis.CHECK_IN, Apis.CHECK_IN).start() }) {

    fun show(manager: FragmentManager, tag: String, dismiss: () -> Unit) {
        onClose = dismiss
        show(manager, tag)
    }
}
