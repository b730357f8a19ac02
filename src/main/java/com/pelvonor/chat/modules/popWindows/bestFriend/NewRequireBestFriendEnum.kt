/*
 * Results NewRequireBestFriendDialog reports for its send-gift and help buttons.
 */
package com.pelvonor.chat.modules.popWindows.bestFriend

enum class NewRequireBestFriendEnum {
    SEND_GIFT,
    HELP
}
