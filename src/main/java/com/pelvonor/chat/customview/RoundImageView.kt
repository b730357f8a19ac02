/*
 * Clips the image to a circle. The circle path is rebuilt whenever the size changes, and it is
 * applied around the normal image drawing on each draw.
 */
package com.pelvonor.chat.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView drawn inside a circle (the largest one that fits its bounds).
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clip.reset()
        // The circle is centred with half the shorter side as its radius; a 200×100 view gets
        // radius 50 at (100, 50), and the parts outside it are not drawn.
        clip.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        // save and restoreToCount limit the clip to this view's own drawing, so later drawing on
        // the shared canvas is not clipped.
        val saved = canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restoreToCount(saved)
    }
}
