/*
 * Lays out SLOTS image cells in a three-column GridLayout and recomputes the square cell size from
 * the available width on every measure pass. The presenter reaches the cells through slots to
 * attach clicks and images by index.
 */
package com.pelvonor.chat.customview.dragsquareimage

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView

/** The profile's photo wall: SLOTS square image cells, three to a row. */
class DraggableSquareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {

    companion object {
        const val SLOTS = 6
    }

    /**
     * Created once, in a fixed order; the list index is the cell position the presenter uses.
     */
    val slots = List(SLOTS) { ImageView(context) }

    init {
        columnCount = 3
        slots.forEach {
            it.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(it)
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // One third of the width inside the padding; 330px with no padding gives 110, and each
        // cell is 102px square with 4px margins on every side.
        val size = (MeasureSpec.getSize(widthSpec) - paddingLeft - paddingRight) / 3
        slots.forEach {
            val params = it.layoutParams as LayoutParams
            params.width = size - 8
            params.height = size - 8
            params.setMargins(4, 4, 4, 4)
        }
        // The layout params are updated before super.onMeasure, so this same pass uses the new
        // sizes; the height spec is passed on unchanged.
        super.onMeasure(widthSpec, heightSpec)
    }
}
