package com.pelvonor.chat.modules.main

import android.content.Context
import com.pelvonor.chat.R
import com.pelvonor.chat.model.RedPacketModel
import com.pelvonor.chat.modules.widgets.MessageDialog
import com.pelvonor.chat.modules.widgets.MessageDialogFragment
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.util.resToString
import java.io.File

/**
 * The prize dialogs of the new-user task claim: each shows the prize the server granted
 * (title, content and money); taking it tells the gain listener true.
 */
private fun prizeText(data: RedPacketModel.DataModel) = listOfNotNull(data.content, data.money).joinToString("\n")

/** A woman's first-login prize; effectsLoaded tells whether its effect files are there. */
class MengXinRedPacketDialog(context: Context, private val data: RedPacketModel.DataModel, effectsLoaded: Boolean) : MessageDialog(context) {
    private var onGain: ((Boolean) -> Unit)? = null

    init {
        setMessage(data.title, prizeText(data), resToString(R.string.take_prize)) { onGain?.invoke(true) }
    }

    fun setOnGainListener(listener: (Boolean) -> Unit) {
        onGain = listener
    }

    companion object {
        fun getEffectDir(): File = File(FileDirs.getFileDir(), "effect_red_heart")
    }
}

class MengXinRedPacketDialogV2(data: RedPacketModel.DataModel) :
    MessageDialogFragment(data.title, prizeText(data), resToString(R.string.take_prize)) {

    fun setOnGainListener(listener: (Boolean) -> Unit) {
        onButton = { listener(true) }
    }
}

/** The prize for a first withdrawal. */
class AgainGiving20Dialog(data: RedPacketModel.DataModel, effectsLoaded: Boolean) :
    MessageDialogFragment(data.title, prizeText(data), resToString(R.string.take_prize)) {

    companion object {
        fun getEffectDir(): File = File(FileDirs.getFileDir(), "effect_again_red_20")
    }
}
