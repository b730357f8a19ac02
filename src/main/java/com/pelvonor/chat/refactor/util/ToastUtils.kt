package com.pelvonor.chat.refactor.util

import androidx.annotation.StringRes

/**
 * Short toasts of a text or a string resource, shown through the app's ToastUtils.
 */
object ToastUtils {

    fun showToast(@StringRes id: Int) {
        showToast(resToString(id))
    }

    fun showToast(text: String) {
        com.pelvonor.chat.utils.ToastUtils.getInstance().showToast(text)
    }
}
