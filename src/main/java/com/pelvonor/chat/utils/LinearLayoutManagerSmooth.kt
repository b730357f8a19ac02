/*
 * Replaces the default smooth scroll with one that stops with the target item aligned to the top.
 */
package com.pelvonor.chat.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A vertical list whose smoothScrollToPosition brings the item to the top. */
class LinearLayoutManagerSmooth(context: Context?) : LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // SNAP_TO_START aligns the item's top edge with the list's top, instead of scrolling
            // only until the item is visible.
            override fun getVerticalSnapPreference() = SNAP_TO_START
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
