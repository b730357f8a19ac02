package com.pelvonor.chat.modules.chat

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.pelvonor.chat.base.BaseActivity

/** The system messages of one type (extras "type" and its name "type_name"). */
class SystemMessagesSubActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            text = intent.getStringExtra("type_name") ?: intent.getStringExtra("type")
        })
    }
}
