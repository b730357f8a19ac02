/*
 * Shows a three-item list whose first two labels flip with the current mic and speaker states. The
 * chosen action goes to the active call service, and the new state is recorded in the LiveData.
 */
package com.pelvonor.chat.refactor.module.avchat.widget

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.module.avchat.AVChatManager

/**
 * The call's "more" actions: microphone on/off, speaker on/off and switching the camera. The mic
 * and speaker states are kept in AVChatManager's LiveData (unset counts as on).
 */
class AVChatBottomMoreFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both states are read once, when the dialog is built, and the choices act on these
        // snapshots.
        val micOn = AVChatManager.avChatMicLiveData.value ?: true
        val speakerOn = AVChatManager.avChatSpeakerLiveData.value ?: true
        val items = arrayOf(
            getString(if (micOn) R.string.av_chat_mic_off else R.string.av_chat_mic_on),
            getString(if (speakerOn) R.string.av_chat_speaker_off else R.string.av_chat_speaker_on),
            getString(R.string.av_chat_switch_camera)
        )
        return AlertDialog.Builder(requireContext()).setItems(items) { _, which ->
            val service = AVChatManager.getAVChatService()
            when (which) {
                0 -> {
                    AVChatManager.avChatMicLiveData.value = !micOn
                    // micOff gets the previous state (true when the mic was on), while handsFree
                    // below gets the new state.
                    service?.micOff(micOn)
                }
                1 -> {
                    AVChatManager.avChatSpeakerLiveData.value = !speakerOn
                    service?.handsFree(!speakerOn)
                }
                else -> service?.switchCamera()
            }
        }.create()
    }
}
