package com.pelvonor.chat.customview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * Gender sign and age in one label: blue with "♂" for gender "1", pink with "♀" for "2", grey
 * without a sign otherwise. Style 1 draws white text on a coloured pill; any other style draws
 * coloured text without a background.
 */
class GenderAgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        textSize = 10f
        includeFontPadding = false
    }

    fun setGenderAge(gender: String?, age: String?, style: Int) {
        val (sign, color) = when (gender) {
            "1" -> "♂" to 0xFF4FA3FF.toInt()
            "2" -> "♀" to 0xFFFF6B9C.toInt()
            else -> "" to 0xFF999999.toInt()
        }
        text = sign + (age ?: "")
        if (style == 1) {
            val padding = (5 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 5, padding, padding / 5)
            setTextColor(Color.WHITE)
            background = GradientDrawable().apply {
                cornerRadius = 100f
                setColor(color)
            }
        } else {
            setPadding(0, 0, 0, 0)
            setTextColor(color)
            background = null
        }
    }
}
