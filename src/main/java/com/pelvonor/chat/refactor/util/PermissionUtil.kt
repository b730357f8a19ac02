package com.pelvonor.chat.refactor.util

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest

/**
 * Asks for a request's runtime permissions in the activity on top. The callback gets true when
 * all are granted; a refusal shows the hint as a toast. Without an activity on top it gets false.
 */
object PermissionUtil {

    fun requestPermissions(@StringRes hint: Int, request: ActivityPermissionRequest, callback: (Boolean) -> Unit) {
        val activity = ActivityList.topActivity as? ComponentActivity ?: return callback(false)
        if (request.permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            return callback(true)
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "PermissionUtil." + request.name, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val granted = result.isNotEmpty() && result.values.all { it }
            if (!granted) ToastUtils.showToast(hint)
            callback(granted)
        }
        launcher.launch(request.permissions)
    }
}
