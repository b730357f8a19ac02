package com.pelvonor.chat.modules.main

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.refactor.util.ScreenUtil

/** Gaps of a grid item: half of horizontal on each side, vertical below. */
open class GridGapDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = ScreenUtil.dp2px(horizontal) / 2
        outRect.right = ScreenUtil.dp2px(horizontal) / 2
        outRect.bottom = ScreenUtil.dp2px(vertical)
    }
}

class NewBodyItemDecoration : GridGapDecoration(16, 12)

class PrivilegeItemDecoration : GridGapDecoration(12, 12)

/** The today's-fate grid: 2 columns whose item widths leave 20dp between the 11dp paddings. */
class TodayFateItemDecoration : GridGapDecoration(10, 10)
