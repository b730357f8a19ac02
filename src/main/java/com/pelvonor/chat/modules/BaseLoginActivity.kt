/*
 * Login screen activity, plus a companion entry point that chooses between one-tap carrier login
 * and the regular LoginActivity. onCreate builds its content through LoginViewHelper, whose
 * callback finishes this activity, and sets the agreement checkbox from the isCheckedAgreement
 * extra. toLogin tries checkLogin first. It opens LoginActivity only when checkLogin returns
 * false, or when isShengYue() is true, which skips checkLogin altogether.
 */
package com.pelvonor.chat.modules

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.base.RootActivity
import com.pelvonor.chat.modules.login.LoginActivity
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.utils.resToString

/**
 * 登录页
 *
 */
open class BaseLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val helper = LoginViewHelper(this, true) {
            finish()
        }
        setSwipeBackEnable(false)
        setContentView(helper.init())
        helper.onCreate()
        // A missing extra reads as false, so the agreement starts unchecked.
        helper.setCheckBoxValue(intent.getBooleanExtra("isCheckedAgreement", false))
        hideStatusBar()
        // This runs after hideStatusBar. Only when isXiaoXinDong() is true are the bar icons set
        // to light and the navigation bar painted black.
        if (MyApplication.getInstance().isXiaoXinDong()) {
            setStatusBarIconAndTextStyle(RootActivity.StatusBarIconAndTextStyle.LIGHT)
            window.navigationBarColor = Color.BLACK
        }
    }

    companion object {

        /**
         * 登录页
         * @param isCheckedAgreement 是否已勾选协议
         * @param isNewTask 是否创建新的模块
         * @param finishCallBack 回调
         */
        @JvmOverloads
        fun toLogin(
            context: Context,
            isCheckedAgreement: Boolean = false,
            isNewTask: Boolean = false,
            finishCallBack: (() -> Unit)? = null
        ) {
            // 一键登录
            if (MyApplication.getInstance().isShengYue() || !checkLogin(context, isCheckedAgreement, finishCallBack)) {
                // This branch is reached either by short-circuit when isShengYue() is true or
                // after checkLogin declines. The agreement flag is passed on as an extra.
                val intent = Intent(context, LoginActivity::class.java).putExtra("isCheckedAgreement", isCheckedAgreement)
                if (isNewTask) {
                    // A new task in place of the app's screens (logout): only the login screen remains.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                // Here the callback runs before the login screen starts. In the one-tap path it is
                // handed to the auth callbacks instead.
                finishCallBack?.invoke()
                context.startActivity(intent)
            }
        }

        /**
         * 一键登录
         */
        private fun checkLogin(
            context: Context,
            isCheckedAgreement: Boolean,
            finishCallBack: (() -> Unit)? = null
        ): Boolean {
            // Example: a network type of 2 fails the check below, so checkLogin returns false and
            // toLogin opens LoginActivity.
            val networkType = QuickLoginHelper.getNetworkType()
            //移动的流量 无wifi  移动网络
            if ((networkType == 1) || (networkType == 3)) {
                // Only operator types 1, 2 and 3 go on to one-tap login. Any other value falls
                // through to return false.
                val operatorType = QuickLoginHelper.getOperatorType()
                if ((operatorType == 1) ||
                    (operatorType == 2) ||
                    (operatorType == 3)
                ) {

                    //初始化sdk
                    PopLoading.setText(resToString(R.string.data_loading)).isColours(false).show(context)
                    // The loading popup, the SDK init and the auth request all start in one pass,
                    // and finishCallBack goes to both callbacks. Returning true tells toLogin not
                    // to open LoginActivity.
                    QuickLoginHelper.initAuthHelper(
                        context,
                        false,
                        isCheckedAgreement,
                        true,
                        authHelperCallback(finishCallBack)
                    )
                    QuickLoginHelper.loginAuthCM(authLoginCallBack(context,isCheckedAgreement,finishCallBack))
                    return true
                }
            }
            return false
        }
    }


}
