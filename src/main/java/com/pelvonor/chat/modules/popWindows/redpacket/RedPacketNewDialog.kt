package com.pelvonor.chat.modules.popWindows.redpacket

import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.modules.popWindows.PopBean
import com.pelvonor.chat.modules.widgets.MessageDialogFragment

/** A "RedPacket" or "TaskPrize" server pop: its title and text. */
class RedPacketNewDialog(data: PopBean = PopBean()) : MessageDialogFragment(data.title, data.text) {

    companion object {
        fun show(manager: FragmentManager, data: PopBean) = RedPacketNewDialog(data).show(manager, "RedPacketNewDialog")
    }
}
