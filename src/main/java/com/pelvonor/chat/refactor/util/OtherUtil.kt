package com.pelvonor.chat.refactor.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.view.View
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.utils.OtherUtils
import java.util.Locale
import java.util.UUID

/**
 * The refactor module's helpers: grid sizing, elapsed-time text, a device id, vibration and the
 * activity behind a context.
 */
object OtherUtil {

    class GridItemAttributes(val itemWidth: Int, val spanCount: Int)

    /**
     * As many columns of about refItemWidth as fit in totalWidth (spanCount at least), and the
     * width each column gets with spacing between them.
     */
    fun calcGridViewItemAttributes(totalWidth: Int, refItemWidth: Int, spacing: Int, spanCount: Int): GridItemAttributes {
        val columns = maxOf(spanCount, (totalWidth + spacing) / (refItemWidth + spacing), 1)
        return GridItemAttributes((totalWidth - spacing * (columns - 1)) / columns, columns)
    }

    /** "mm:ss", or "h:mm:ss" from one hour on. */
    fun getElapseTimeForShow(ms: Long): CharSequence {
        val seconds = ms / 1000
        return if (seconds >= 3600) {
            String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }

    /** A stable id of this device, made from its Android id and build names. */
    fun getPsuedoUniqueID(): String? {
        val androidId = Settings.Secure.getString(MyApplication.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        val seed = "$androidId|${Build.BOARD}|${Build.BRAND}|${Build.DEVICE}|${Build.MODEL}"
        return UUID.nameUUIDFromBytes(seed.toByteArray()).toString()
    }

    fun vibrator() {
        OtherUtils.vibrator(MyApplication.applicationContext)
    }

    fun findContextTargetActivity(context: Context): Activity? = OtherUtils.scanForActivity(context)

    /**
     * Makes the view's context the given activity (a view inflated elsewhere, e.g. in a float
     * window, then finds that activity's lifecycle); nothing happens when activity is null.
     */
    fun replaceViewContext(view: View, activity: Activity?) {
        if (activity == null || view.context === activity) return
        try {
            View::class.java.getDeclaredField("mContext").apply { isAccessible = true }.set(view, activity)
        } catch (e: ReflectiveOperationException) {
            Log.e("OtherUtil", "replaceViewContext: ${e.message}")
        }
    }
}
