/*
 * Routes the result chosen in a BestFriendDialog to the chat activity: video and sound start the
 * matching call, help opens H5.help, and any other value does nothing.
 */
package com.pelvonor.chat.modules.im.ui.chat

import com.pelvonor.chat.common.H5
import com.pelvonor.chat.modules.popWindows.bestFriend.BestFriendDialog
import com.pelvonor.chat.modules.popWindows.bestFriend.BestFriendEnum

class BestFriendResultListener(private val activity: ChatActivity) : BestFriendDialog.OnResultInterface {
    override fun onResult(type: BestFriendEnum) {
        when (type) {
            BestFriendEnum.VIDEO -> {
                activity.callVideo()
            }

            BestFriendEnum.SOUND -> {
                activity.callSound()
            }

            BestFriendEnum.HELP -> {
                H5.help()
            }

            else -> {
            }
        }
    }
}
