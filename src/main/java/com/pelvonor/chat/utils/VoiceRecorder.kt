package com.pelvonor.chat.utils

import android.media.MediaRecorder
import java.io.File

/**
 * A voice recording from the microphone into a file, AAC in MPEG-4: the chat's voice messages
 * and the voice intro.
 */
object VoiceRecorder {

    /** A recorder that records into file from now on. */
    fun start(file: File): MediaRecorder {
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            throw e
        }
        return recorder
    }

    /** Stops and releases recorder; false when nothing was recorded (stop throws then). */
    fun stop(recorder: MediaRecorder): Boolean {
        val recorded = try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        recorder.release()
        return recorded
    }
}
