package com.pelvonor.chat.model

/** Gifts as the server describes them. */
class GiftList {
    /** One gift: its id, price and picture, and how its effect plays. */
    open class GiftItem(
        var id: String = "",
        var price: Int = 0,
        var name: String = "",
        var filename: String = "",
        var number: Int = 1,
        var prefix_text: String = "",
        var prefix_text_to: String = "",
    ) {
        var uid: String? = null
        var effect_pic: String? = null
        var effect_audio: String? = null
        var effect_length: Long = 0
        var need_small_screen = false
        var sendByMyself = false
    }
}
