/*
 * Every value is read anew from the whole device's display metrics on each call, not from an
 * activity's window.
 */
package com.pelvonor.chat.refactor.util

import android.content.res.Resources

/**
 * Screen sizes in pixels, read from the system display metrics.
 */
object ScreenUtil {

    private val metrics get() = Resources.getSystem().displayMetrics

    /**
     * Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
     */
    fun dp2px(dp: Int): Int = (dp * metrics.density + 0.5f).toInt()

    fun getScreenWidth(): Int = metrics.widthPixels

    @get:JvmName("screenWidthValue")
    val screenWidth: Int get() = getScreenWidth()

    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else dp2px(24)
    }

    @get:JvmName("statusBarHeightValue")
    val statusBarHeight: Int get() = getStatusBarHeight()
}
