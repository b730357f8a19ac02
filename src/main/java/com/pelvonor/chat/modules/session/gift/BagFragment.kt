package com.pelvonor.chat.modules.session.gift

import com.pelvonor.chat.modules.session.gift.bag.BagGiftSelectedListener

/** The bag page: the gifts the user owns (user/info bag_list) with how many. */
class BagFragment : GiftGridFragment() {

    companion object {
        fun newInstance() = BagFragment()
    }

    private var listener: BagGiftSelectedListener? = null

    override val infos = "bag_list"

    override fun label(item: Item) = "x${item.number}"

    fun setBagGiftSelectedListener(listener: BagGiftSelectedListener) {
        this.listener = listener
    }

    override fun onSelected(item: Item) {
        listener?.onBagGiftSelected(item.id, item.name, item.number)
    }

    /** After a bag gift was sent: the item's number becomes number; at 0 it leaves the bag. */
    fun refreshBagItem(giftId: String, number: Int) {
        val item = items.firstOrNull { it.id == giftId } ?: return
        if (number <= 0) items.remove(item) else item.number = number
        notifyItems()
    }
}
