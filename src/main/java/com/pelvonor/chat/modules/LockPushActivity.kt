package com.pelvonor.chat.modules

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity

/**
 * Shown over the lock screen when a message arrives: how many unread messages the sender
 * (extra "uid") has sent (extra "count"); a tap opens that chat.
 */
class LockPushActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        val uid = intent.getStringExtra("uid") ?: ""
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = getString(R.string.lock_push_count, intent.getIntExtra("count", 1))
            setOnClickListener {
                ChatActivity.toChat(this@LockPushActivity, uid)
                finish()
            }
        })
    }
}
