/*
 * Watches each touch gesture from its down point. Once the sideways travel passes the touch slop
 * and is larger than the vertical travel, it stops intercepting for the rest of that gesture, so a
 * refresh pull never takes it over.
 */
package com.pelvonor.chat.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * A SwipeRefreshLayout that leaves mostly sideways drags to its children (pagers, sideways lists),
 * so they don't start a refresh.
 */
class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    /**
     * Stays set for the whole gesture, so later moves that turn vertical are not judged again;
     * each ACTION_DOWN clears it.
     */
    private var sideways = false

    /** Ends the refresh spinner. */
    fun finishRefresh() {
        isRefreshing = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                sideways = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                // With a slop of 8, a move of dx 20 and dy 5 counts as sideways, while dx 20 and
                // dy 30 goes to the refresh handling.
                if (sideways || (dx > touchSlop && dx > abs(ev.y - startY))) {
                    sideways = true
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
