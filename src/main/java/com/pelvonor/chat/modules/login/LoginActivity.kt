/*
 * Gives LoginActivity a toLogin entry point that passes every argument on to
 * BaseLoginActivity.toLogin.
 */
package com.pelvonor.chat.modules.login

import android.content.Context
import com.pelvonor.chat.modules.BaseLoginActivity

/** The login screen (see BaseLoginActivity). */
class LoginActivity : BaseLoginActivity() {

    companion object {
        /**
         * Generates overloads so Java callers can leave out the defaulted parameters.
         */
        @JvmOverloads
        fun toLogin(
            context: Context,
            isCheckedAgreement: Boolean = false,
            isNewTask: Boolean = false,
            finishCallBack: (() -> Unit)? = null
        ) = BaseLoginActivity.toLogin(context, isCheckedAgreement, isNewTask, finishCallBack)
    }
}
