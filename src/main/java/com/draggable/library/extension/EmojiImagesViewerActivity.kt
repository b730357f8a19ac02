/*
 * Shows one emoji image full-screen: a caller passes an image string through start, and onCreate
 * reads it back from the launching intent, loads it into draggableImageView through ImageLoader,
 * paints the status bar and appBar in gray_f7, and closes when the back button is tapped.
 */
package com.draggable.library.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.StatusBarUtils
import com.pelvonor.chatlibrary.util.ActivityFixO

class EmojiImagesViewerActivity : AppCompatActivity() {
    companion object {
        private const val PARAMS = "emojiImage"

        /**
         * The string is stored under PARAMS, the same key onCreate reads, so the two must change
         * together.
         */
        fun start(context: Context, emojiImage: String) {
            val starter = Intent(context, EmojiImagesViewerActivity::class.java)
            starter.putExtra(PARAMS, emojiImage)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityFixO.hookOrientation(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emoji_image_viewer)
        StatusBarUtils.setColor(this, resources.getColor(R.color.gray_f7))
        // With no extra the image view stays empty while the rest of the screen still builds.
        val uri = intent.getStringExtra(PARAMS)
        uri?.let {
            ImageLoader.displayImage(
                this,
                uri,
                findViewById<View>(R.id.draggableImageView) as ImageView
            )
        }
        val bgView = findViewById<View>(R.id.appBar) as ConstraintLayout
        bgView.setBackgroundColor(resources.getColor(R.color.gray_f7))

        val backButton = findViewById<View>(R.id.backButton) as ImageView
        backButton.onClick { onBackPressed() }
    }

}
