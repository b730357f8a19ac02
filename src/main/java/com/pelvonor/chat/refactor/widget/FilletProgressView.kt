/*
 * Draws a rounded outline that shrinks as a countdown runs, and reports the remaining milliseconds
 * to a callback. start resets the elapsed time, and a main-looper Handler then ticks every 60 ms.
 * Each tick advances the time, fires the callback when a whole second is crossed and redraws.
 * onDraw sizes the outline from animationView and strokes only the part not yet used up. stop
 * cancels the ticks and clears animationView, which turns drawing off.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * 圆角修身带进度的动画视图
 */
class FilletProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Elapsed fraction from 0 to 1; onDraw strokes the remaining 1 - mProgress of the outline.
     */
    private var mProgress: Float = 0f
    private var totalDuration: Long = 0
    /**
     * Elapsed milliseconds, advanced 60 per tick.
     */
    private var duration: Long = 0

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.RED
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = ScreenUtil.dp2px(5).toFloat()
    }

    private var callback: ((Long) -> Unit)? = null

    var color: Int = Color.RED
        set(value) {
            field = value
            paint.color = value
        }

    var animationView: View? = null

    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            1 -> {
                handleMessage()
            }
        }
        true
    }

    private fun handleMessage() {
        // Clears any queued tick so only one tick chain runs.
        handler.removeMessages(1)
        // Once the elapsed time reaches the total, no further tick is queued and the loop ends.
        if (duration < totalDuration) {
            handler.sendEmptyMessageDelayed(1, 60)
            // Example: at 970 the second is 0, and 1030 gives 1, so the callback gets total minus
            // 1030 ms, not rounded.
            val lastSecond = duration / 1000
            this.duration += 60
            if (lastSecond != duration / 1000 && duration <= totalDuration) {
                this.callback?.invoke(totalDuration - duration)
            }
            // Example with total 1000: 970 becomes 1030, which skips the check above, so the time
            // is clamped to 1000 and 0 is reported.
            if (duration > totalDuration) {
                this.duration = totalDuration
                this.callback?.invoke(0)
            }
            mProgress = this.duration.toFloat() / totalDuration
            invalidate()
        }
    }

    fun start(view: View, duration: Long, callback: ((Long) -> Unit)? = null) {
        this.animationView = view
        this.totalDuration = duration
        this.callback = callback
        // Starts at 10, not 0, so elapsed times run 10, 70, 130 and so on; the full duration is
        // reported at once.
        this.duration = 10
        this.callback?.invoke(duration)
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    fun stop() {
        handler.removeMessages(1)
        animationView = null
        totalDuration = 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (animationView == null) return
        // The outline uses the size of animationView, not this view.
        val w = animationView!!.width
        val h = animationView!!.height

        // 四角圆角时，paint 画笔宽度的一半区别
        val trim = paint.strokeWidth / 2

        // Inset by half the stroke so the stroke stays inside the top edge; the path starts at the
        // top centre.
        val point = PointF(w.toFloat() / 2, 0 + trim)

        // 用于存放要绘制路径部分信息
        val dst = Path()

        // 绘制闭合使用
        val color = Path()

        color.moveTo(point.x, point.y)
        // Traced clockwise: top edge right, right half circle, bottom edge left, left half circle,
        // then back to the start.
        color.lineTo(w - h.toFloat() / 2, 0 + trim)

        // 圆角弧度，从 270 度开始扫过 180 度
        color.arcTo(w - h.toFloat(), 0 + trim, (w - trim).toFloat(), (h - trim), 270f, 180f, false)
        color.lineTo(h.toFloat() / 2, (h - trim).toFloat())
        color.arcTo((0 + trim).toFloat(), 0 + trim, h.toFloat(), (h - trim).toFloat(), 90f, 180f, false)
        // Path 闭合
        color.lineTo(point.x, point.y)

        // 剩余进度对应的路径长度
        val pathMeasure = PathMeasure(color, false)

        val distance = 0f
        // Example: at progress 0.25, the first 75% of the path from the top centre is stroked, so
        // the outline shrinks back toward its start.
        val stopD = distance + pathMeasure.length * (1 - mProgress) + 0
        // At progress 1 the range is empty and nothing is drawn.
        if (pathMeasure.getSegment(distance, stopD, dst, true)) {
            canvas.drawPath(dst, paint)
        }
    }

}
