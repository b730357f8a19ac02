package com.pelvonor.chat.modules.session.gift

import android.os.Bundle

/** The action page: the interactions offered where the panel is open (user/info action_list). */
class ActionFragment : GiftGridFragment() {

    companion object {
        fun newInstance(createdIn: String) = ActionFragment().apply {
            arguments = Bundle().apply { putString("createdIn", createdIn) }
        }
    }

    override val infos = "action_list"

    override fun label(item: Item) = ""

    override fun onSelected(item: Item) {}
}
