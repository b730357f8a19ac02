package com.pelvonor.chat.modules.popWindows.bestFriend

/** A "RequireBestFriend" pop's payload: who asks, and the gift that makes them best friends. */
class NewRequireBestFriendBean {
    var uid: String = ""
    lateinit var gift: NewRequireBestFriendGiftBean
}
