package com.pelvonor.chatlibrary.util

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build

/**
 * Android 8.0 refuses a fixed orientation on a translucent activity: such an activity is left
 * unspecified there.
 */
object ActivityFixO {

    fun hookOrientation(activity: Activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
