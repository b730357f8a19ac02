package com.pelvonor.chat.common.captcha

import android.content.Context
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ToastUtils

/**
 * The captcha check the server may ask for (need_captcha). It needs a captcha service this build
 * lacks: a plain stand-in that tells the user and never passes, so the callback is never called.
 */
object Captcha {

    fun interface CaptchaCallback {
        fun onVerified(appId: String, ticket: String, randStr: String)
    }

    @JvmOverloads
    fun showTCaptchaDialog(context: Context, appId: String, route: String, key: String, callback: CaptchaCallback? = null) {
        ToastUtils.showToast(R.string.captcha_unavailable)
    }
}
