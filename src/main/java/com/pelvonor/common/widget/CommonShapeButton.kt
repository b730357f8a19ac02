/*
 * The styleable is read once, in the constructor. The background is replaced only when a fill or
 * stroke colour is given, and later changes go through the normal view setters.
 */
package com.pelvonor.common.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.pelvonor.chat.R

/**
 * A centred, clickable text button. When the layout sets csb_fillColor or csb_strokeColor its
 * background is a rounded shape from csb_fillColor, csb_strokeColor, csb_strokeWidth and
 * csb_cornerRadius; otherwise android:background stays.
 */
class CommonShapeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        isClickable = true
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonShapeButton)
        if (array.hasValue(R.styleable.CommonShapeButton_csb_fillColor) ||
            array.hasValue(R.styleable.CommonShapeButton_csb_strokeColor)
        ) {
            background = GradientDrawable().apply {
                // A missing colour reads as 0, which is fully transparent, so a button with only a
                // stroke colour shows just its outline. A missing width gives no visible stroke.
                setColor(array.getColor(R.styleable.CommonShapeButton_csb_fillColor, 0))
                setStroke(
                    array.getDimensionPixelSize(R.styleable.CommonShapeButton_csb_strokeWidth, 0),
                    array.getColor(R.styleable.CommonShapeButton_csb_strokeColor, 0)
                )
                cornerRadius = array.getDimension(R.styleable.CommonShapeButton_csb_cornerRadius, 0f)
            }
        }
        // The typed array must be recycled once it has been read.
        array.recycle()
    }
}
