/*
 * Reads a Video from the extras and plays it full screen in a VideoView, looping, with its cover
 * image shown until the player is prepared.
 */
package com.pelvonor.chat.modules.me

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.VideoView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.model.Video
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.OtherUtils

/** Plays a video (extra video) full screen, its cover shown until it starts; a tap closes it. */
class VideoPlayerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // Without a video extra the activity finishes at once, before any listener is set.
        val video = intent.getSerializableExtra("video") as Video? ?: return finish()
        val cover = findViewById<ImageView>(R.id.iv_cover)
        val player = findViewById<VideoView>(R.id.videoView)
        ImageLoader.displayImage(this, video.cover_filename, cover)
        player.setOnPreparedListener {
            // Clearing the cover on prepare reveals the video. Looping is set on the MediaPlayer
            // that the listener receives.
            cover.setImageDrawable(null)
            it.isLooping = true
            player.start()
        }
        player.setVideoURI(Uri.parse(OtherUtils.getFileUrl(video.filename)))
        // supportFinishAfterTransition plays a shared-element return transition when one was set
        // up; otherwise it simply finishes.
        findViewById<android.view.View>(R.id.root).setOnClickListener { supportFinishAfterTransition() }
    }
}
