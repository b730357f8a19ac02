package com.pelvonor.chat.modules.me

import com.pelvonor.chat.R
import com.pelvonor.chat.modules.widgets.TextPageActivity

/** Who visited the user's homepage. */
class VisitorActivity : TextPageActivity(R.string.visitors, R.string.list_empty)
