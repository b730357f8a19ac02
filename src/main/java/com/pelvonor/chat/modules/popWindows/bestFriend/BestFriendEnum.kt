/*
 * Results BestFriendDialog reports for its video, voice and help buttons.
 */
package com.pelvonor.chat.modules.popWindows.bestFriend

enum class BestFriendEnum {
    VIDEO,
    SOUND,
    HELP
}
