/*
 * Shows a won red packet as a plain alert whose OK button only closes it. Call setDataSet before
 * the dialog is created, because onCreateDialog reads the stored data when it builds the alert.
 */
package com.pelvonor.chat.modules.popWindows.redpacket

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelvonor.chat.model.RedPacketMsgData

/** Shows a red packet that was won: its title and what it holds. */
class RedPacketDialog : DialogFragment() {

    /**
     * Held only in this field, so a dialog the system recreates shows the defaults of
     * RedPacketMsgData.
     */
    private var data = RedPacketMsgData()

    fun setDataSet(data: RedPacketMsgData) {
        this.data = data
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(data.title)
            .setMessage(data.text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
