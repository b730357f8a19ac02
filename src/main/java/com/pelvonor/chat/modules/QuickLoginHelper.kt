package com.pelvonor.chat.modules

import android.content.Context
import android.content.Intent
import com.pelvonor.chat.modules.login.LoginActivity
import com.pelvonor.chat.refactor.pub.PopLoading

/**
 * Carrier one-tap login. It needs the operators' sign-in SDK, which this build lacks: a plain
 * stand-in that reports no mobile network and passes no login, so login goes by phone and code.
 */
object QuickLoginHelper {

    /** 1 or 3 would be mobile data; 0 is none. */
    fun getNetworkType(): Int = 0

    /** 1 to 3 would name the carrier; 0 is none. */
    fun getOperatorType(): Int = 0

    fun initAuthHelper(context: Context, debug: Boolean, isCheckedAgreement: Boolean, showLoading: Boolean, callback: (Boolean) -> Unit) {
        callback(false)
    }

    /** Hands the carrier's token to the callback; without the SDK there is none. */
    fun loginAuthCM(callback: (String?) -> Unit) {
        callback(null)
    }
}

/** Told whether the one-tap SDK got ready; if not, the loading overlay goes. */
fun authHelperCallback(finishCallBack: (() -> Unit)?): (Boolean) -> Unit = { ready ->
    if (!ready) PopLoading.hide()
}

/** Told the carrier's token, or null when one-tap login failed: then the login screen opens. */
fun authLoginCallBack(context: Context, isCheckedAgreement: Boolean, finishCallBack: (() -> Unit)?): (String?) -> Unit = { token ->
    PopLoading.hide()
    if (token == null) {
        finishCallBack?.invoke()
        context.startActivity(Intent(context, LoginActivity::class.java).putExtra("isCheckedAgreement", isCheckedAgreement))
    }
}
