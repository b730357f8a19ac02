package com.pelvonor.chat.modules.chat

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity

/** The system messages page (no system notices are shown while it is on top). */
class SystemMessagesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setText(R.string.system_messages)
        })
    }
}
