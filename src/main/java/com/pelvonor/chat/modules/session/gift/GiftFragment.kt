/*
 * The gift page of the panel: GiftGridFragment loads the gift_list items and labels each with its
 * price. A tap passes the gift's id, name and price to the listener, if one is set.
 */
package com.pelvonor.chat.modules.session.gift

import android.os.Bundle

/** The gift page: the gifts on sale (user/info gift_list) with their prices. */
class GiftFragment : GiftGridFragment() {

    companion object {
        fun newInstance(type: String, createdIn: String, roomId: String) = GiftFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
                putString("createdIn", createdIn)
                putString("roomId", roomId)
            }
        }
    }

    /**
     * Set after creation; a tap before it is set only moves the highlight.
     */
    private var listener: GiftSelectedListener? = null

    override val infos = "gift_list"

    fun setGiftSelectedListener(listener: GiftSelectedListener) {
        this.listener = listener
    }

    override fun onSelected(item: Item) {
        listener?.onGiftSelected(item.id, item.name, item.price)
    }
}
