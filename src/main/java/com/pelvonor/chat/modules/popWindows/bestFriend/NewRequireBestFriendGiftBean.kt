package com.pelvonor.chat.modules.popWindows.bestFriend

import com.pelvonor.chat.model.GiftList

/** The gift a best-friend request asks for; sending it is sending that gift. */
class NewRequireBestFriendGiftBean : GiftList.GiftItem()
