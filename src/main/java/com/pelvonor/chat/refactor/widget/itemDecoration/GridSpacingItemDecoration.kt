/*
 * Computes per-item offsets so that a RecyclerView grid has even column and row gaps.
 * getItemOffsets skips header positions and subtracts the header count. It takes the column from
 * the span count and splits verticalSpacing across each item's left and right sides, while
 * horizontalSpacing or includeEdgeSpacing supplies the top and bottom gaps. With includeEdge the
 * outer edges are spaced too, and a nonzero includeEdgeSpacing replaces the outer left, right,
 * first-row top and last-row bottom.
 */
package com.pelvonor.chat.refactor.widget.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration : RecyclerView.ItemDecoration {

    /**
     * Every getItemOffsets call overwrites this, and isFirstColumn and isSecondColumn use as their
     * divisor whatever column index that call last stored.
     */
    private var column: Int = 2  // 最近一次计算的item所在列index
    private var horizontalSpacing = 0 //水平间距
    private var verticalSpacing = 0 // 垂直间距

    private var includeEdge = false // 是否添加内边距
    private var headerViewCount = 0  //header的个数

    private var isFirst = true

    private var includeEdgeSpacing = 0  // 添加内边距的距离

    /**
     * Returns the GridLayoutManager span count, or -1 when the layout manager is absent or of any
     * other type.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // 列数
        var spanCount = -1
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    // 判断是否是第一列
    fun isFirstColumn(pos: Int): Boolean {
        return pos % column == 0
    }

    /**
     * True when the position just before pos passes isFirstColumn under the same stored divisor.
     */
    fun isSecondColumn(pos: Int): Boolean {
        return isFirstColumn(pos - 1)
    }

    // 设置间距的距离
    constructor(horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        this.includeEdge = includeEdge
    }

    constructor(horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean, headerViewCount: Int) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        this.includeEdge = includeEdge
        this.headerViewCount = headerViewCount
    }

    constructor(horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean, includeEdgeSpacing: Int, headerViewCount: Int) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        this.includeEdge = includeEdge
        this.includeEdgeSpacing = includeEdgeSpacing
        this.headerViewCount = headerViewCount
    }

    constructor(horizontalSpacing: Int, verticalSpacing: Int, includeEdge: Boolean, includeEdgeSpacing: Int, headerViewCount: Int, isFirst: Boolean) {
        this.horizontalSpacing = horizontalSpacing
        this.verticalSpacing = verticalSpacing
        this.includeEdge = includeEdge
        this.includeEdgeSpacing = includeEdgeSpacing
        this.headerViewCount = headerViewCount
        this.isFirst = isFirst
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = getSpanCount(parent)
        val layoutManager = parent.layoutManager as GridLayoutManager?
        val childPosition = parent.getChildAdapterPosition(view)
        // Header positions are left without offsets.
        if (headerViewCount != 0 && childPosition < headerViewCount) {
            return
        }
        //获取view 在adapter中的位置（去掉header）。
        val position = childPosition - headerViewCount
        //item 所在的列index
        column = (position) % spanCount
        if (includeEdge) {
            // Edge split example with spanCount 3 and verticalSpacing 30: columns 0, 1 and 2 get
            // left/right 30/10, 20/20 and 10/30, so every item gives up 40 and each inner gap is
            // 30.
            outRect.left = verticalSpacing - column * verticalSpacing / spanCount
            outRect.right = (column + 1) * verticalSpacing / spanCount

            if (position < spanCount) { // top edge 第一行。
                outRect.top = this.horizontalSpacing
            }
            outRect.bottom = this.horizontalSpacing

            // Replaces the split above with the inner-only split, then sets the first and last
            // columns' outer side to includeEdgeSpacing.
            if (includeEdgeSpacing != 0) {
                outRect.left = column * verticalSpacing / spanCount
                outRect.right = verticalSpacing - (column + 1) * verticalSpacing / spanCount
                if (column == 0) {
                    outRect.left = includeEdgeSpacing
                }
                if (column + 1 == spanCount) {
                    outRect.right = includeEdgeSpacing
                }

                // 最后一行item的个数（0表示最后一行是满的）
                val total = (layoutManager!!.itemCount - headerViewCount) % spanCount
                // With isFirst false, the first row keeps the horizontalSpacing top set earlier.
                // The last-row check sits in the else branch, so a grid with only one row never
                // gets the bottom edge spacing.
                if (position < spanCount) { // top edge
                    // 第一行 宽度
                    if (isFirst) {
                        outRect.top = includeEdgeSpacing
                    }
                } else {
                    // Example: 7 items after headers with spanCount 3 give total 1, so only
                    // position 6 gets the bottom edge; with 6 items total is 0 and positions 3 to
                    // 5 get it.
                    if (total == 0) {
                        if (position >= layoutManager.itemCount - headerViewCount - spanCount) {
                            outRect.bottom = includeEdgeSpacing
                        }
                    } else if (position >= layoutManager.itemCount - headerViewCount - (total)) {
                        outRect.bottom = includeEdgeSpacing
                    }
                }
            }
        } else {

            // Inner-only split with spanCount 3 and verticalSpacing 30: columns get left/right
            // 0/20, 10/10 and 20/0, so the outer edges stay flush and each inner gap is 30.
            outRect.left = column * verticalSpacing / spanCount
            outRect.right = verticalSpacing - (column + 1) * verticalSpacing / spanCount
            // The first row gets no top offset; later rows use includeEdgeSpacing instead of
            // horizontalSpacing whenever it is nonzero.
            if (position >= spanCount) {
                if (includeEdgeSpacing == 0) {
                    outRect.top = horizontalSpacing
                } else {
                    outRect.top = includeEdgeSpacing
                }
            }
        }
    }
}
