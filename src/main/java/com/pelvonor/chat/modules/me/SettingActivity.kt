package com.pelvonor.chat.modules.me

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.UserHelper
import com.pelvonor.chat.refactor.base.AppBarActivity

/** Settings: logging out. */
class SettingActivity : AppBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.setting)
        val logout = TextView(this)
        logout.gravity = Gravity.CENTER
        logout.setPadding(48, 48, 48, 48)
        logout.setText(R.string.logout)
        logout.setOnClickListener {
            UserHelper.getInstance().logout(this)
            finish()
        }
        setContentView(logout)
    }
}
