/*
 * Registers a selection listener at construction that scales tab views. The newly selected tab's
 * view grows to SELECTED_SCALE and the tab losing selection returns to 1, so only the tabs passing
 * through these callbacks are resized.
 */
package com.pelvonor.chat.customview

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * A tab strip whose selected tab is drawn enlarged.
 */
class XiaMiTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) = scale(tab, SELECTED_SCALE)
            override fun onTabUnselected(tab: Tab) = scale(tab, 1f)
            // Tapping the current tab again leaves its scale as it is.
            override fun onTabReselected(tab: Tab) {}
        })
    }

    private fun scale(tab: Tab, scale: Float) {
        // Scaling draws around the view's pivot, which is its centre by default, and leaves its
        // layout size unchanged, so neighbouring tabs do not move.
        tab.view.scaleX = scale
        tab.view.scaleY = scale
    }

    private companion object {
        const val SELECTED_SCALE = 1.2f
    }
}
