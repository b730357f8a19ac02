/*
 * Shows one voice signature as a tappable row that either invites the user to record one or plays
 * it back through the shared MusicManager, depending on the record's status. setVoiceData must be
 * called first; until then clicks and toggle() do nothing. All playback is driven by the checked
 * state of playToggleButton. Its listener starts or stops the audio and swaps the wave image. The
 * click handler, toggle(), stopPlay(), the timed auto-stop and detaching from the window only flip
 * that state.
 */
package com.pelvonor.chat.modules.homepage.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.pelvonor.chat.R
import com.pelvonor.chat.common.util.TimeUtil
import com.pelvonor.chat.databinding.LayoutHomepageAudioPlayBinding
import com.pelvonor.chat.model.VoiceSign
import com.pelvonor.chat.modules.chatroom.helper.giftEffect.MusicManager
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.homepage.VoiceSignActivity
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.ApiUtils

class VoiceSignView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Set by setVoiceData; while null, clicks and toggles are ignored and the toggle listener only
     * swaps the wave image.
     */
    private var mVoiceData: VoiceSign? = null
    private val binding =
        LayoutHomepageAudioPlayBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Main-thread handler that carries the delayed auto-stop posted when playback starts.
     */
    private var playHandler: Handler = Handler(Looper.getMainLooper())

    init {

        // Both branches key the audio on the asset host plus the record's path, so stopping
        // addresses the same track that starting began.
        binding.playToggleButton.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                ImageLoader.displayAnimatedWebp(
                    context,
                    R.drawable.audio_animated,
                    binding.ivWaveView
                )
                // duration is treated as milliseconds here: a value of 65000 unchecks the button
                // 65 s later, which runs the else branch and stops the music.
                mVoiceData?.let {
                    MusicManager.getInstance()
                        .StartMusic(
                            ApiUtils.getAssetHost() + it.path, 0
                        )

                    // 播放时长结束后自动停止
                    playHandler.postDelayed({
                        binding.playToggleButton.isChecked = false
                    }, it.duration.toLong())
                }
            } else {
                ImageLoader.displayImage(
                    context,
                    R.drawable.audio_animated_frame,
                    binding.ivWaveView,
                )
                // Drops queued what-0 messages on playHandler, which covers the posted auto-stop
                // runnable, so a manual stop is not followed later by a stray uncheck.
                playHandler.removeMessages(0)
                mVoiceData?.let {
                    MusicManager.getInstance().StopMusic(ApiUtils.getAssetHost() + it.path)
                }
            }
        }

        onClick {
            mVoiceData?.let {
                // Status -1 or 0 means there is nothing to play, so the host activity opens
                // VoiceSignActivity for a result, with request code 20 from HomepageActivity and
                // 116 from any other activity; a non-Activity context does nothing. Statuses 1 and
                // 2 toggle playback, and any other status is ignored.
                if (it.status == 0 || it.status == -1) {
                    if (context is Activity) {
                        (context as Activity).startActivityForResult(
                            Intent(
                                context,
                                VoiceSignActivity::class.java
                            ),
                            if (context is HomepageActivity) 20 else 116
                        )
                    }
                } else if (it.status == 1 || it.status == 2) {
                    toggle()
                }
            }
        }
    }

    fun toggle() {
        // Guarded so a view with no data never enters the checked state.
        if (mVoiceData != null) binding.playToggleButton.isChecked =
            !binding.playToggleButton.isChecked
    }

    /**
     * Hides the wave image and reuses the duration label to show a message instead.
     */
    fun setHintText(text: String) {
        binding.ivWaveView.visibility = GONE
        binding.audioTime.text = text
    }

    fun setVoiceData(voiceData: VoiceSign) {
        mVoiceData = voiceData
        when (voiceData.status) {
            -1, 0 -> {

                binding.ivWaveView.visibility = INVISIBLE
                if (context is EditProfileActivity) {
                    val musicIntroduction = context.getString(R.string.record_audio_intro)
                    setHintText(musicIntroduction)
                } else {
                    val newsVoice = context.getString(R.string.go_to_voice_record)
                    setHintText(newsVoice)
                }

            }

            1, 2 -> {
                binding.ivWaveView.visibility = VISIBLE
                // duration is stored in milliseconds and handed to TimeUtil.secToTime in whole
                // seconds, e.g. 65400 becomes 65.
                binding.audioTime.setText(TimeUtil.secToTime(voiceData.duration / 1000))
                // Auto-plays only for a status 2 record of another user shown on HomepageActivity;
                // setting checked fires the listener above, which starts the audio.
                if (voiceData.status == 2 && context is HomepageActivity
                    && voiceData.isOther
                ) {
                    binding.playToggleButton.isChecked = true
                }
            }
        }
    }

    fun stopPlay() {
        binding.playToggleButton.isChecked = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unchecking on detach stops the MusicManager track and clears the pending auto-stop once
        // the view leaves the window.
        stopPlay()
    }
}
