package com.pelvonor.chat.refactor.model

/** The user being called, as the call screen shows them before the room is entered. */
data class CallingUserInfo(val uid: Int, val nickname: String, val avatar: String, val age: String, val cover: String?)
