package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.chatroom.helper.giftEffect.MusicManager
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.utils.OtherUtils
import java.io.File

/** A voice message: its length in a bubble; a tap plays it, a second tap stops it. */
class VoiceViewHolder(parent: ViewGroup, longClick: (View, Message, Int) -> Unit) : TextViewHolder(parent, longClick) {

    override fun content(background: Int, color: Int): View =
        bubble(background, color, parent.context.getString(R.string.chat_voice_length, message.data?.duration))

    /** The user's own recording while it is on the phone, else the uploaded file. */
    override fun onTap(view: View) {
        val data = message.data ?: return
        val voice = data.path.orEmpty().takeIf { File(it).isFile } ?: OtherUtils.getFileUrl(data.url)
        val player = MusicManager.getInstance()
        if (player.isPlaying(voice)) player.StopMusic(voice) else player.StartMusic(voice, 0)
    }
}
