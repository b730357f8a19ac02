/*
 * Sets up the two settings rows. Logout passes this activity to UserHelper's logout and then
 * closes the screen. Delete account opens LogoutAccountActivity and leaves settings open below it.
 */
package com.pelvonor.chat.modules.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.refactor.base.AppBarActivity

/** Settings: logging out and deleting the account. */
class SettingActivity : AppBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting)
        setContentView(R.layout.activity_setting)
        findViewById<View>(R.id.setting_logout).setOnClickListener {
            UserHelper.getInstance().logout(this)
            finish()
        }
        findViewById<View>(R.id.setting_delete_account).setOnClickListener {
            startActivity(Intent(this, LogoutAccountActivity::class.java))
        }
    }
}
