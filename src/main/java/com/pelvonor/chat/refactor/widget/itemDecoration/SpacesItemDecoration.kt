/*
 * Adds spacing between the items of a RecyclerView laid out by a LinearLayoutManager, using its
 * orientation to choose right offsets for horizontal lists and bottom offsets for vertical ones.
 * Every item but the last gets mSpace on its trailing side. The first item can also get mEdgeSpace
 * on its leading side, and the last item gets mEdgeSpace or nothing, depending on the first and
 * last flags. Other layout managers, or none, get no offsets.
 */
package com.pelvonor.chat.refactor.widget.itemDecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration : RecyclerView.ItemDecoration {

    private val mSpace: Int

    private var first = true

    private var last = true

    /**
     * Zero means unset: the first setLinearOffset call replaces it with mSpace, and that value is
     * kept for all later calls.
     */
    private var mEdgeSpace = 0

    /**
     * 仅添加单一的间距
     *
     * @param space
     */
    constructor(space: Int) {
        mSpace = space;
    }

    /**
     * 添加间距以及边缘的间距
     *
     * @param edgeSpace
     */
    constructor(edgeSpace: Int, space: Int) {
        mEdgeSpace = edgeSpace;
        mSpace = space;
    }

    /**
     * 是否设置起始端边缘间距
     *
     * @param space
     */
    constructor(edgeSpace: Int, space: Int, first: Boolean) {
        mEdgeSpace = edgeSpace;
        mSpace = space;
        this.first = first;

    }

    /**
     * 起始端和末尾设置间距
     *
     * @param space
     * @param first
     */
    constructor(edgeSpace: Int, space: Int, first: Boolean, last: Boolean) {
        mEdgeSpace = edgeSpace;
        mSpace = space;
        this.first = first;
        this.last = last;

    }

    constructor(space: Int, first: Boolean) {
        mSpace = space;
        this.first = first;
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val itemPosition = parent.getChildAdapterPosition(view)
        val count = parent.adapter!!.itemCount
        if (layoutManager == null) {
            return
        }
        // GridLayoutManager extends LinearLayoutManager, so grids take this path too, with
        // positions compared against the whole adapter count.
        if (layoutManager is LinearLayoutManager) {
            val lm = layoutManager
            setLinearOffset(lm.orientation, outRect, itemPosition, count)
        }

    }

    private fun setLinearOffset(orientation: Int, outRect: Rect, childPosition: Int, itemCount: Int) {
        if (mEdgeSpace == 0) {
            mEdgeSpace = mSpace
        }
        // 此处判断滚动方向为水平或者垂直,分别对每个item计算上下左右的偏移。
        if (orientation == RecyclerView.HORIZONTAL) {
            // Position 0 is checked before the last position, so a one-item list gets the leading
            // edge and mSpace, never the trailing mEdgeSpace.
            if (childPosition == 0) {
                if (first) {
                    outRect.set(mEdgeSpace, 0, mSpace, 0)
                } else {
                    outRect.set(0, 0, mSpace, 0)

                }
            } else if (childPosition == itemCount - 1) {
                if (last) {
                    outRect.set(0, 0, mEdgeSpace, 0)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            } else {
                outRect.set(0, 0, mSpace, 0)
            }


        } else {//垂直滚动

            if (childPosition == 0) {
                if (first) {

                    outRect.set(0, mEdgeSpace, 0, mSpace)
                } else {
                    outRect.set(0, 0, 0, mSpace)
                }

            } else if (childPosition == itemCount - 1) {
                if (last) {

                    outRect.set(0, 0, 0, mEdgeSpace)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            } else {
                outRect.set(0, 0, 0, mSpace)
            }
        }
    }

}
