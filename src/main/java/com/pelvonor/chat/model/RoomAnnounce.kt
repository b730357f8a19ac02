package com.pelvonor.chat.model

/** The announcement shown at the top of a chat (ChatInfo.ann). */
class RoomAnnounce
