package com.pelvonor.chat.modules

import android.content.Intent
import android.os.Bundle
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.modules.index.SystemSkinHelper
import com.pelvonor.chat.modules.main.MainActivity

/**
 * The launcher: starts loading the server's skin, then opens the main screen for a stored user
 * (user id and token) or the login screen.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemSkinHelper.loadSystemSkin()
        val preferences = PreferenceManager.getInstance()
        if (preferences.userId != 0 && preferences.userToken.isNotEmpty()) {
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            BaseLoginActivity.toLogin(this)
        }
        finish()
    }
}
