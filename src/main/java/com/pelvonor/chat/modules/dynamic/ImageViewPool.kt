package com.pelvonor.chat.modules.dynamic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.appcompat.widget.AppCompatImageView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Image views for the feed's photo grids, kept per screen: a view that no grid holds any more is
 * handed out again.
 */
object ImageViewPool {

    private val pools = WeakHashMap<Context, ArrayList<WeakReference<RoundCornerImageView>>>()

    fun getImageView(context: Context): RoundCornerImageView {
        val pool = pools.getOrPut(context) { ArrayList() }
        pool.removeAll { it.get() == null }
        return pool.mapNotNull { it.get() }.firstOrNull { it.parent == null }
            ?: RoundCornerImageView(context).also { pool.add(WeakReference(it)) }
    }

    /** An image view with rounded corners. */
    class RoundCornerImageView(context: Context) : AppCompatImageView(context) {
        private var radius = 0f
        private val clip = Path()

        fun setRound(radius: Float) {
            this.radius = radius
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            clip.reset()
            clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
            val saved = canvas.save()
            canvas.clipPath(clip)
            super.onDraw(canvas)
            canvas.restoreToCount(saved)
        }
    }
}
