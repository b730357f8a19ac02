/*
 * Clips its children to a rounded rectangle whose four corner radii can differ. The radii come
 * from frame_radius, with per-corner attributes overriding it, or later from setRoundLayoutRadius.
 * dispatchDraw builds the clip path again on every draw and clips the canvas before the children
 * draw, so new radii take effect on the next redraw.
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelvonor.chat.refactor.R

class RoundAngleFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Radii are in pixels, as getDimension converts the dimension.
     */
    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    private var bottomRightRadius: Float = 0f

    init {
        // Without attributes, as when built in code, all radii stay 0 and the corners stay square.
        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.RoundAngleFrameLayout)
            val radius = attributes.getDimension(R.styleable.RoundAngleFrameLayout_frame_radius, 0F)
            // Example: frame_radius 8dp with frame_topLeftRadius 0 rounds every corner except the
            // top-left.
            topLeftRadius = attributes.getDimension(R.styleable.RoundAngleFrameLayout_frame_topLeftRadius, radius)
            topRightRadius = attributes.getDimension(R.styleable.RoundAngleFrameLayout_frame_topRightRadius, radius)
            bottomLeftRadius = attributes.getDimension(R.styleable.RoundAngleFrameLayout_frame_bottomLeftRadius, radius)
            bottomRightRadius = attributes.getDimension(R.styleable.RoundAngleFrameLayout_frame_bottomRightRadius, radius)
            attributes.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Below this API level no clip is applied and the children draw unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            val width = width
            val height = height
            val path = Path()
            // Starts on the left edge below the top-left corner; each arcTo is joined by a line
            // from the current point.
            path.moveTo(0f, topLeftRadius)
            // The RectF bounds a circle with the corner radius, and the arc sweeps from the left
            // side up to the top.
            path.arcTo(RectF(0f, 0f, 2f * topLeftRadius, 2f * topLeftRadius), -180f, 90f)
            path.lineTo(width.toFloat() - topRightRadius, 0f)
            path.arcTo(
                RectF(width.toFloat() - 2f * topRightRadius, 0f, width.toFloat(), 2f * topRightRadius),
                -90f, 90f
            )
            path.lineTo(width.toFloat(), height.toFloat() - bottomRightRadius)
            path.arcTo(
                RectF(
                    width.toFloat() - 2f * bottomRightRadius,
                    height.toFloat() - 2f * bottomRightRadius,
                    width.toFloat(),
                    height.toFloat()
                ), 0f, 90f
            )
            path.lineTo(bottomLeftRadius, height.toFloat())
            path.arcTo(
                RectF(0f, height.toFloat() - 2f * bottomLeftRadius, 2f * bottomLeftRadius, height.toFloat()),
                90f, 90f
            )
            // close() adds the left edge back to the start point.
            path.close()
            // The filter adds anti-alias and bitmap filtering flags to paints drawn on this
            // canvas.
            canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            // The clip is set before super.dispatchDraw so every child draws inside the rounded
            // shape.
            canvas.clipPath(path)
        }
        super.dispatchDraw(canvas)
    }

    fun setRoundLayoutRadius(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomLeftRadius: Float,
        bottomRightRadius: Float
    ) {
        this.topLeftRadius = topLeftRadius
        this.topRightRadius = topRightRadius
        this.bottomLeftRadius = bottomLeftRadius
        this.bottomRightRadius = bottomRightRadius
        // postInvalidate can be called off the main thread; the next draw rebuilds the path with
        // the new radii.
        postInvalidate()
    }
}
