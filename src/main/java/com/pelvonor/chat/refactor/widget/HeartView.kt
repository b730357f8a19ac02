/*
 * Draws a heart whose lower part is filled to a level set by progress. The outline is rebuilt
 * whenever the size changes and is used as a clip when drawing.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * A heart filled from the bottom up to [progress] percent (0-100): the filled part in deep pink
 * over a pale pink heart.
 */
class HeartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            // Out-of-range values are clamped, so 150 shows a full heart and -5 an empty one.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val heart = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val width = w.toFloat()
        val height = h.toFloat()
        heart.reset()
        // Two mirrored curves run from a dip at 30% of the height to the tip at the bottom centre;
        // control points outside the view swell the lobes.
        heart.moveTo(width / 2, height * 0.3f)
        heart.cubicTo(width * 0.15f, -height * 0.1f, -width * 0.2f, height * 0.45f, width / 2, height)
        heart.moveTo(width / 2, height * 0.3f)
        heart.cubicTo(width * 0.85f, -height * 0.1f, width * 1.2f, height * 0.45f, width / 2, height)
    }

    override fun onDraw(canvas: Canvas) {
        val saved = canvas.save()
        canvas.clipPath(heart)
        paint.color = 0xFFFFD6E2.toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        paint.color = 0xFFFF4D81.toInt()
        // The filled band starts at height × (1 − progress/100): at 200 px and progress 25 its top
        // is at y = 150.
        canvas.drawRect(0f, height * (1 - progress / 100f), width.toFloat(), height.toFloat(), paint)
        canvas.restoreToCount(saved)
    }
}
