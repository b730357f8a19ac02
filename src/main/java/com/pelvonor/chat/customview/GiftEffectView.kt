package com.pelvonor.chat.customview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * Shows a gift picture over the screen for a moment: it grows in, stays, then fades out and hides.
 */
class GiftEffectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Plays the effect with the picture at [url]; a new call replaces a running one. */
    fun play(url: String?) {
        animate().cancel()
        Glide.with(this).load(url).into(this)
        visibility = View.VISIBLE
        alpha = 1f
        scaleX = 0.3f
        scaleY = 0.3f
        animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(400).withEndAction {
            animate().alpha(0f).setStartDelay(1600).setDuration(400).withEndAction {
                visibility = View.GONE
            }
        }
    }

    override fun onDetachedFromWindow() {
        animate().cancel()
        super.onDetachedFromWindow()
    }
}
