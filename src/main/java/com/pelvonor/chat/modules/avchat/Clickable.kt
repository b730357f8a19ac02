package com.pelvonor.chat.modules.avchat

import android.app.Activity
import android.content.Intent
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity
import com.pelvonor.chat.modules.me.BindPhoneActivity

/**
 * A built-in click action named by an action path (host + path of a route URL), for buttons
 * whose action the server sends: e.g. "dynamic/add" opens publishing a dynamic.
 */
class Clickable(
    private val activity: Activity,
    private val type: ClickType,
    private val title: String?,
    private val extra: Any?,
    private val requestCode: Int
) {
    enum class ClickType(val path: String) {
        NONE(""),
        DYNAMIC_ADD("dynamic/add"),
        BIND_PHONE("bind/phone")
    }

    fun performClick() {
        val target = when (type) {
            ClickType.DYNAMIC_ADD -> DynamicAddActivity::class.java
            ClickType.BIND_PHONE -> BindPhoneActivity::class.java
            ClickType.NONE -> return
        }
        activity.startActivityForResult(Intent(activity, target), requestCode)
    }

    companion object {
        @JvmStatic
        fun getClickTypeFromAction(path: String): ClickType =
            ClickType.values().firstOrNull { it != ClickType.NONE && it.path == path } ?: ClickType.NONE
    }
}
