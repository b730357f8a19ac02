package com.pelvonor.chat.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Dims views while they are pressed. The touch listener returns false, so clicks still reach the
 * views' click listeners.
 */
object PressEffectUtil {

    private const val PRESSED_ALPHA = 0.6f

    @SuppressLint("ClickableViewAccessibility")
    private val pressListener = View.OnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.alpha = PRESSED_ALPHA
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
        }
        false
    }

    fun addPressEffect(vararg views: View) {
        views.forEach { it.setOnTouchListener(pressListener) }
    }

    fun removePressEffect(vararg views: View) {
        views.forEach {
            it.setOnTouchListener(null)
            it.alpha = 1f
        }
    }
}
