/*
 * Forwards the NewRequireBestFriendDialog result, the possibly null gift bean together with its
 * type, unchanged to the chat activity's miYouCallbacck, adding no logic of its own.
 */
package com.pelvonor.chat.modules.im.ui.chat

import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendDialog
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendEnum
import com.pelvonor.chat.modules.popWindows.bestFriend.NewRequireBestFriendGiftBean

class NewRequireBestFriendResultListener(private val activity: ChatActivity) :
    NewRequireBestFriendDialog.OnResultInterface {
    override fun onResult(bean: NewRequireBestFriendGiftBean?, type: NewRequireBestFriendEnum) {
        activity.miYouCallbacck(bean, type)
    }
}
