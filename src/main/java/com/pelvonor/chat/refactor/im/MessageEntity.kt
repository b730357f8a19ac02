package com.pelvonor.chat.refactor.im

/**
 * A message being built for sending or storing: the payload as JSON text plus its parties.
 */
class MessageEntity(var data: String) {
    var chatTextId = ""
    var localMsgId = ""
    var msgUid = ""
    var uid = ""
    var toUid = ""
    var nickname = ""
    var toNickname = ""
    var avatar = ""
    var toAvatar = ""
    var createdAtMs = 0L
    var state = MessageState.NORMAL
}
