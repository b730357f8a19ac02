/*
 * Plays one default system tone at a time through a single shared instance. Each play first stops
 * and drops the tone before it, and stop is safe to call when nothing is playing.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.media.Ringtone
import android.media.RingtoneManager
import com.pelvonor.chat.MyApplication

/** Plays the call sounds with the device's default tones. */
class AVChatSoundPlayer private constructor() {

    enum class RingerTypeEnum(val toneType: Int) { RING(RingtoneManager.TYPE_RINGTONE) }

    private var ringtone: Ringtone? = null

    fun play(type: RingerTypeEnum) {
        // This stops the earlier tone first, so it cannot keep sounding after its reference is
        // replaced.
        stop()
        ringtone = RingtoneManager.getRingtone(MyApplication.applicationContext, RingtoneManager.getDefaultUri(type.toneType))
        ringtone?.play()
    }

    fun stop() {
        ringtone?.stop()
        ringtone = null
    }

    companion object {
        private val player = AVChatSoundPlayer()

        fun instance() = player
    }
}
