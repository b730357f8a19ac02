package com.pelvonor.chat.refactor.intface

import android.widget.FrameLayout

/** A one-to-one audio/video call: the room, the previews and the audio devices. */
interface IAVChatService {

    interface Listener {
        fun onLocalPreviewSuccess()

        fun onCallSuccess()

        fun onCallFailed()

        fun onRemotePreviewSuccess()

        /** Another user entered the room. */
        fun onRemoteUserEnter(userId: String)

        /** Another user left the room. */
        fun onRemoteUserLeave(userId: String)
    }

    enum class AudioMode { MUSIC, SPEECH }

    fun destroy()

    fun setHDMode(remote: Boolean, hdMode: Boolean)

    fun setAudioFrameListener(listener: ((byteArray: ByteArray, sampleRate: Int, channel: Int) -> Unit)?)

    fun sendRoomMsg(msgId: Int, msg: String)

    fun setRoomMsgReceiver(receiver: ((roomId: Int, msg: String) -> Unit)?)

    /** Enters room roomId as userId; params[0] is the user's signature, params[1] the stream id. */
    fun call(roomId: Int, userId: Int, vararg params: Any)

    fun hangUp()

    fun setPreviewLayouts(localPreviewLayout: FrameLayout, remotePreviewLayout: FrameLayout)

    fun switchCamera()

    fun startRemotePreview(userId: Int)

    fun stopRemotePreview(userId: Int)

    fun startLocalPreview()

    fun stopLocalPreview()

    fun startPublishCDNStream(publishCDNUrl: String)

    fun stopPublishCDNStream()

    fun mute(mute: Boolean)

    fun micOff(off: Boolean)

    fun setListener(listener: Listener)

    fun setAudioMode(audioMode: AudioMode)

    fun handsFree(handsFree: Boolean)

    fun onPause()

    fun onResume()

    fun showFloatWindow()
}
