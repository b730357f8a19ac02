package com.pelvonor.chat.modules.me.teenager

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/** Teenager mode: while it is on, the app shows only this screen. */
class TeenagerActivity : TextPageActivity(R.string.teenager_mode, R.string.teenager_mode_tips)
