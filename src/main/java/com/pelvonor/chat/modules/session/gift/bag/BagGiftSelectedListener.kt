package com.pelvonor.chat.modules.session.gift.bag

/** Told of the item picked on the bag page. */
interface BagGiftSelectedListener {
    fun onBagGiftSelected(giftId: String, name: String, number: Int)
}
