package com.pelvonor.chat.refactor.module.rongim

import com.pelvonor.chat.refactor.util.ToastUtils

/** A short notice to the user. */
object Tip {
    fun show(text: String) = ToastUtils.showToast(text)
}
