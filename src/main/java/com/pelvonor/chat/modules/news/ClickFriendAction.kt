package com.pelvonor.chat.modules.news

import android.view.View
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity

/** A tap on a close friend opens the chat with them. */
class ClickFriendAction(private val item: CloseFriendBean) : (View) -> Unit {
    override fun invoke(view: View) {
        ChatActivity.toChat(view.context, item.uid, item.nickname, item.avatar)
    }
}
