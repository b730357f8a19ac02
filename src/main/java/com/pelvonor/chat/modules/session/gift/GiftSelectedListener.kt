package com.pelvonor.chat.modules.session.gift

/** Told of the gift picked on the gift page. */
interface GiftSelectedListener {
    fun onGiftSelected(giftId: String, name: String, price: Int)
}
