package com.pelvonor.chat.modules.news

/** One page of user/get-friend-list: the number of close friends and the page's friends. */
class CloseFriendData(val count: Int = 0, val list: List<CloseFriendBean>? = null)
