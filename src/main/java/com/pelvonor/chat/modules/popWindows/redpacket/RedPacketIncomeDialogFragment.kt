/*
 * Shows a server-granted red packet through MessageDialogFragment: its title, then content and
 * money joined on separate lines, and a take-prize button. A null part is dropped, so content "A"
 * with money null shows just "A".
 */
package com.pelvonor.chat.modules.popWindows.redpacket

import com.pelvonor.chat.R
import com.pelvonor.chat.model.RedPacketModel
import com.pelvonor.chat.modules.widgets.MessageDialogFragment
import com.pelvonor.chat.refactor.util.resToString

/** A red packet the server granted; taking it tells the gain listener true. */
class RedPacketIncomeDialogFragment(data: RedPacketModel.DataModel) :
    MessageDialogFragment(data.title, listOfNotNull(data.content, data.money).joinToString("\n"), resToString(R.string.take_prize)) {

    fun setOnGainListener(listener: (Boolean) -> Unit) {
        // Replaces any earlier onButton, and the listener is only ever given true.
        // MessageDialogFragment dismisses the dialog after this runs.
        onButton = { listener(true) }
    }

    companion object {
        fun newInstance(data: RedPacketModel.DataModel) = RedPacketIncomeDialogFragment(data)
    }
}
