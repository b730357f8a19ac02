package com.pelvonor.chat.refactor.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Rings that spread out from the centre and fade, [circleCount] of them evenly spaced in time,
 * coloured in turn from [colors]; one ring takes [duration] ms. Rings start at half the view's
 * size, so a button laid over the middle seems to send out waves.
 */
open class RoundWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var colors: IntArray = intArrayOf(Color.WHITE)
    var duration: Int = 1500
    var circleCount: Int = 2

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var fraction = 0f
    private var animator: ValueAnimator? = null

    fun startAnimation() {
        stopAnimation()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@RoundWaveView.duration.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
        fraction = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        if (animator == null || colors.isEmpty()) return
        val maxRadius = minOf(width, height) / 2f
        for (i in 0 until circleCount) {
            val progress = (fraction + i.toFloat() / circleCount) % 1f
            paint.color = colors[i % colors.size]
            paint.alpha = (Color.alpha(paint.color) * (1f - progress)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, maxRadius * (0.5f + 0.5f * progress), paint)
        }
    }
}
