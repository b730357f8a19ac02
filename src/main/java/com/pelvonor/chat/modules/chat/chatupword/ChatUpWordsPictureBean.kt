package com.pelvonor.chat.modules.chat.chatupword

/** A picture greeting or own emoji: content is the image, showDelete its check box in tidy mode. */
class ChatUpWordsPictureBean {
    var id = ""
    var content = ""
    var state = ""
    var showDelete = false
    var isChecked = false
}
