/*
 * Drives one recording at a time: a non-null recorder means recording, and the button switches
 * between a permission-gated start and a stop. start schedules an automatic stop at MAX_MS. stop
 * measures the time since startedAt, keeps it only when the recorder stopped without error, and
 * shows either the seconds or a too-short notice. save stops any running recording, rejects
 * anything under MIN_MS, uploads the file, and posts the returned path with the duration. The
 * activity closes only when that post succeeds.
 */
package com.pelvonor.chat.modules.homepage

import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.PermissionUtil
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.UploadFileUtil
import com.pelvonor.chat.utils.VoiceRecorder
import java.io.File

/**
 * Records the voice intro (3 to 60 s): a tap starts, a second tap stops; save uploads it and sets it
 * (user/edit-voice-sign with path and duration in ms), then closes with RESULT_OK.
 */
class VoiceSignActivity : BaseActivity() {

    /**
     * Null while idle.
     */
    private var recorder: MediaRecorder? = null
    private var startedAt = 0L
    /**
     * 0 until a recording ends, and back to 0 after a stop that fails.
     */
    private var duration = 0L
    private lateinit var file: File
    private lateinit var state: TextView
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_sign)
        findViewById<TextView>(R.id.title).setText(R.string.voice_intro)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtnImg).visibility = View.GONE
        findViewById<TextView>(R.id.topBarRightBtnTxt).setText(R.string.save)
        findViewById<View>(R.id.topBarRightBtn).setOnClickListener { save() }
        // Every recording goes to this same cache file.
        file = File(cacheDir, "voice_sign.m4a")
        state = findViewById(R.id.tv_record_state)
        findViewById<View>(R.id.btn_record).setOnClickListener {
            if (recorder == null) {
                // Permission is asked on every start tap; start runs only when it is granted.
                PermissionUtil.requestPermissions(R.string.record_permission_hint, ActivityPermissionRequest.SEND_VOICE) { granted ->
                    if (granted) start()
                }
            } else {
                stop()
            }
        }
    }

    private fun start() {
        recorder = VoiceRecorder.start(file)
        startedAt = SystemClock.elapsedRealtime()
        duration = 0
        state.setText(R.string.recording)
        // For example, a recording still running after 60000 ms is ended by this callback.
        handler.postDelayed({ stop() }, MAX_MS)
    }

    private fun stop() {
        val recorder = recorder ?: return
        // Clears the pending auto-stop so it cannot fire after a manual stop; this handler holds
        // no other callbacks.
        handler.removeCallbacksAndMessages(null)
        // Measured before the recorder is stopped; for example, 4250 ms shows as 4 seconds because
        // of integer division.
        duration = SystemClock.elapsedRealtime() - startedAt
        if (!VoiceRecorder.stop(recorder)) duration = 0
        this.recorder = null
        // For example, 2999 ms counts as too short, and 3000 ms shows as 3 seconds.
        state.text = if (duration >= MIN_MS) getString(R.string.recorded_seconds, duration / 1000) else getString(R.string.record_too_short)
    }

    private fun save() {
        // Ends a running recording so the duration and the file are final before the upload.
        if (recorder != null) stop()
        if (duration < MIN_MS) return ToastUtils.showToast(R.string.record_too_short)
        PopLoading.setText(getString(R.string.pop_is_uploading)).show(this)
        UploadFileUtil.newUploadTask().addFile(file.absolutePath).start { result ->
            val path = result?.data?.firstOrNull()
            if (path == null) {
                PopLoading.hide()
                return@start ToastUtils.showToast(R.string.save_error)
            }
            // The duration is sent in milliseconds, as measured.
            Requester.post(Apis.VOICE_SING_EDIT, javaClass.name).addParam("path", path).addParam("duration", duration).start {
                PopLoading.hide()
                if (it.requestErrorCode == ErrorCode.NO_ERROR) {
                    setResult(RESULT_OK)
                    finish()
                } else {
                    ToastUtils.showToast(R.string.save_error)
                }
            }
        }
    }

    override fun onDestroy() {
        // stop returns at once when nothing is recording; otherwise it ends the recording and its
        // pending auto-stop.
        stop()
        super.onDestroy()
    }

    companion object {
        private const val MIN_MS = 3000L
        private const val MAX_MS = 60000L

        fun toVoiceSign(context: Context) {
            context.startActivity(Intent(context, VoiceSignActivity::class.java))
        }
    }
}
