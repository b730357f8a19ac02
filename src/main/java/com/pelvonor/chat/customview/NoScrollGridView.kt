package com.pelvonor.chat.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/** A GridView as tall as all its rows, for use inside a scrolling page. */
class NoScrollGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
